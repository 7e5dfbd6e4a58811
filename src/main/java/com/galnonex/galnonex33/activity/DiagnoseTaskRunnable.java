/*
 * Holds the timed steps of the diagnose screen, one runnable per mode. Modes 0 and 1 stop the
 * triple-circle animation and animate progress to 80 over 3 seconds or to 100 over 4 seconds, and
 * mode 1 also starts the electric item loading. Mode 2 restarts diagnosis with a timeout toast,
 * mode 3 resets the screen, and any other mode restarts diagnosis.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public final class DiagnoseTaskRunnable implements Runnable {
    public final int mode;
    public final ScDiagnoseActivity activity;

    public DiagnoseTaskRunnable(ScDiagnoseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:{
                ScDiagnoseActivity activity = this.activity;
                activity.stopTripleCircleAnimation();
                activity.progressView.setProgressAnimated(80, 3000L);
                break;
            }case 1:{
                ScDiagnoseActivity activity = this.activity;
                activity.stopTripleCircleAnimation();
                activity.progressView.setProgressAnimated(100, 4000L);
                activity.electricItem.startLoading();
                break;
            }case 2:{
                ScDiagnoseActivity activity = this.activity;
                activity.startDiagnose();
                ViewUtils.showToastResource(R.string.timeout);
                break;
            }case 3:{
                ScDiagnoseActivity activity = this.activity;
                // 把之前的动画停掉
                if (activity.rotateAnimator != null) {
                    activity.rotateAnimator.cancel();
                }
                activity.progressView.setProgress(0);
                // 开启三个圆旋转动画
                activity.startTripleCircleAnimation();
                // Cleared last, so the flag turns false only after the rotation is cancelled,
                // progress is back at 0 and the idle animation has started.
                activity.diagnosing  = false;
                break;
            }default:{
                this.activity.startDiagnose();
                break;
            }
        }

    }
}
