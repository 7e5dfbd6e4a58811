package com.galnonex.galnonex33.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Clears the activity's animating flag when the observed animation ends; Android also calls
 * onAnimationEnd after cancel, so a cancelled run clears the flag too.
 */
public class RemoteUnlockAnimationEndListener extends AnimatorListenerAdapter {

    public final ScRemoteUnlockActivity activity;

    public RemoteUnlockAnimationEndListener(ScRemoteUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.animating = false;
    }
}
