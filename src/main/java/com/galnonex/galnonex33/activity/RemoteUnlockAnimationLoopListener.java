/*
 * Listener that links animators: when the observed animation starts it cancels the activity's
 * running pulseAnimator, and when it ends it starts the animator given at construction.
 */
package com.galnonex.galnonex33.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class RemoteUnlockAnimationLoopListener extends AnimatorListenerAdapter {

    public final ScRemoteUnlockActivity activity;
    public final ValueAnimator animator;

    public RemoteUnlockAnimationLoopListener(ScRemoteUnlockActivity activity, ValueAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // pulseAnimator may be null; the isRunning check means cancel is called only on a pulse
        // that is actually running.
        if (activity.pulseAnimator != null && activity.pulseAnimator.isRunning()) {
            activity.pulseAnimator.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animator.start();
    }
}
