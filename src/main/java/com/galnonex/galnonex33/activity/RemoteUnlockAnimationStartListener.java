/*
 * When the observed animation starts, sets red light and circle drawables if activity.locked is
 * true and green ones otherwise, so the images follow locked as it reads at that moment.
 */
package com.galnonex.galnonex33.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galnonex.galnonex33.R;

public class RemoteUnlockAnimationStartListener extends AnimatorListenerAdapter {

    public final ScRemoteUnlockActivity activity;

    public RemoteUnlockAnimationStartListener(ScRemoteUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.lightView.setImageResource(activity.locked ? R.drawable.bg_light_red : R.drawable.bg_light_green);
        activity.greenCircle.setImageResource(activity.locked ? R.drawable.bg_red_circle : R.drawable.bg_green_circle);
    }
}
