/*
 * Update listener for the remote-unlock animators that maps each frame's animated Float onto the
 * activity's views. kind picks the effect: kinds 0 and 1 pulse the view and its layout, kind 2
 * rotates the rings while cross-fading them with the circle, and any other kind sets the light's
 * alpha.
 */
package com.galnonex.galnonex33.activity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

public final class RemoteUnlockAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final ScRemoteUnlockActivity activity;
    public final int kind;

    public RemoteUnlockAnimatorUpdater(ScRemoteUnlockActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            // Kinds 0 and 1 run identical code. The view and its layout scale in opposite
            // directions around 1: at a value of 1.2 the view becomes 1.2 and the layout 0.8.
            case 0: {
                float scale = (Float) animation.getAnimatedValue();
                activity.pulseView.setScaleX(scale);
                activity.pulseView.setScaleY(scale);
                RelativeLayout layout = activity.pulseLayout;
                // the layout shrinks while the view grows
                float inverse = 2.0F - scale;
                layout.setScaleX(inverse);
                activity.pulseLayout.setScaleY(inverse);
                break;
            }
            case 1: {
                float scale = (Float) animation.getAnimatedValue();
                activity.pulseView.setScaleX(scale);
                activity.pulseView.setScaleY(scale);
                RelativeLayout layout = activity.pulseLayout;
                float inverse = 2.0F - scale;
                layout.setScaleX(inverse);
                activity.pulseLayout.setScaleY(inverse);
                break;
            }
            case 2: {
                float angle = (Float) animation.getAnimatedValue();
                // fade the rings in and the circle out while rotating
                float alpha = angle / 360.0F;
                // The angle is expected to run from 0 to 360, so alpha runs from 0 to 1; for
                // example 180 degrees gives 0.5. The rings are only ever raised, so a later,
                // smaller angle does not fade them back.
                if (alpha > activity.ringCounterClockwise.getAlpha()) {
                    activity.ringCounterClockwise.setAlpha(alpha);
                }
                if (alpha > activity.ringClockwise.getAlpha()) {
                    activity.ringClockwise.setAlpha(alpha);
                }
                float inverseAlpha = 1.0F - alpha;
                // The circle is capped at 1 - alpha and only lowered: at 270 degrees it drops to
                // 0.25 unless it is already lower.
                if (inverseAlpha < activity.greenCircle.getAlpha()) {
                    activity.greenCircle.setAlpha(inverseAlpha);
                }
                // The opposite signs turn the two rings in opposite directions by the same angle.
                activity.ringCounterClockwise.setRotation(-angle);
                activity.ringClockwise.setRotation(angle);
                break;
            }
            default: {
                // Any other kind writes the value straight to the light's alpha, with no
                // comparison.
                float alpha = (Float) animation.getAnimatedValue();
                activity.lightView.setAlpha(alpha);
                break;
            }
        }
    }
}
