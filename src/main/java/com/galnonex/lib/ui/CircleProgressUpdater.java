/*
 * Drives a SocoCircleProgressView from a ValueAnimator. Each animated float becomes the view's
 * current progress and triggers a redraw. When a listener is set, the value is also reported as a
 * whole percentage.
 */
package com.galnonex.lib.ui;

import android.animation.ValueAnimator;

import com.galnonex.galnonex33.activity.ScDiagnoseActivity;

public class CircleProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final SocoCircleProgressView progressView;

    public CircleProgressUpdater(SocoCircleProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        progressView.currProgress = (Float) animation.getAnimatedValue();
        // Values outside 0 to maxProgress are stored but neither drawn nor reported.
        if (progressView.currProgress >= 0 &&
                progressView.currProgress <= progressView.maxProgress) {
            progressView.invalidate();
            if (progressView.progressListener != null) {
                // This is the percent of maxProgress, truncated: 45 of 180 gives 25. The listener
                // must be a ScDiagnoseActivity for the cast to succeed.
                int progress = (int) (progressView.currProgress * 100 / progressView.maxProgress);
                ((ScDiagnoseActivity) progressView.progressListener).updateProgress(progress);
            }
        }
    }
}
