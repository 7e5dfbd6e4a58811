/*
 * Drives the diagnose screen's animations through one update listener whose mode picks the effect.
 * Mode 0 copies the animated value into the rotate image's rotation. Modes 1 and 2 cross-fade the
 * button and meter layouts in opposite directions.
 */
package com.galnonex.galnonex33.activity;

import android.animation.ValueAnimator;

/**
 * 车辆检测页的动画：旋转，以及检测数值和开始检测按钮之间的透明度切换
 */
public final class DiagnoseAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final ScDiagnoseActivity activity;

    public DiagnoseAnimationListener(ScDiagnoseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode){
            case 0:{
                ScDiagnoseActivity activity = this.activity;
                activity.rotateImage.setRotation((Float) animation.getAnimatedValue());
                break;
            }case 1:{
                ScDiagnoseActivity activity = this.activity;
                // Expects values from 0 to 2: 0.25 gives the button alpha 0.75, and 1.5 gives the
                // meter alpha 0.5; at exactly 1 both branches run and both alphas are 0.
                float value = (float) animation.getAnimatedValue();
                // 小于1时：透明度递减
                if (value >= 0 && value <= 1) {
                    activity.buttonLayout.setAlpha(1 - value);
                }
                // 大于1时：透明度递增
                if (value >= 1) {
                    activity.meterLayout.setAlpha(value - 1);
                }
                break;
            }default:{
                // Reverse of mode 1: the meter fades out over 0 to 1 and the button fades in over
                // 1 to 2.
                ScDiagnoseActivity activity = this.activity;
                float value = (float) animation.getAnimatedValue();
                // 小于1时：透明度递减
                if (value >= 0 && value <= 1) {
                    activity.meterLayout.setAlpha(1 - value);
                }
                // 大于1时：透明度递增
                if (value >= 1) {
                    activity.buttonLayout.setAlpha(value - 1);
                }
                break;
            }
        }

    }

}
