/*
 * Value callback for the remote-unlock animation that applies an alpha to the activity's circle,
 * light and ring views. kind chooses which views change and whether the value is set outright,
 * used as a ceiling or used as a floor.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.lib.utils.ViewUtils;

public final class RemoteUnlockAlphaCallback implements ViewUtils.ValueCallback2 {

    public final ScRemoteUnlockActivity activity;
    public final int kind;

    public RemoteUnlockAlphaCallback(ScRemoteUnlockActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onValue(Object value) {
        // The value must be a Float; it is unboxed in the comparisons and setAlpha calls below.
        Float alpha = (Float) value;
        switch (kind) {
            case 0:
                activity.greenCircle.setAlpha(alpha);
                activity.lightView.setAlpha(alpha);
                break;
            // Kind 1 sets both rings and never lets the light be more opaque than them: alpha 0.3
            // with the light at 0.8 drops the light to 0.3.
            case 1:
                activity.ringClockwise.setAlpha(alpha);
                activity.ringCounterClockwise.setAlpha(alpha);
                if (alpha < activity.lightView.getAlpha()) {
                    activity.lightView.setAlpha(alpha);
                }
                break;
            case 2:
                // Kind 2 only raises the circle and the light, so a value of 0.5 leaves a view
                // already at 0.9 untouched.
                if (activity.greenCircle.getAlpha() < alpha) {
                    activity.greenCircle.setAlpha(alpha);
                }
                if (activity.lightView.getAlpha() < alpha) {
                    activity.lightView.setAlpha(alpha);
                }
                break;
            case 3:
            // Kind 3 and any unknown kind only lower the rings, never raise them.
            default:
                if (activity.ringClockwise.getAlpha() > alpha) {
                    activity.ringClockwise.setAlpha(alpha);
                }
                if (activity.ringCounterClockwise.getAlpha() > alpha) {
                    activity.ringCounterClockwise.setAlpha(alpha);
                }
                break;
        }
    }
}
