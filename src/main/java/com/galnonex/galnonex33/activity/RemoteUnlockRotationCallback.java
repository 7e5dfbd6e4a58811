/*
 * Value callback that turns the remote-unlock rings from the given start angles. Each value is
 * scaled to degrees, subtracted from startRotation for the counter-clockwise ring and added to
 * endRotation for the clockwise ring.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.lib.utils.ViewUtils;

public final class RemoteUnlockRotationCallback implements ViewUtils.ValueCallback2 {

    public final float startRotation;
    public final float endRotation;
    public final ScRemoteUnlockActivity activity;

    public RemoteUnlockRotationCallback(ScRemoteUnlockActivity activity, float startRotation, float endRotation) {
        this.activity = activity;
        this.startRotation = startRotation;
        this.endRotation = endRotation;
    }

    @Override
    public void onValue(Object value) {
        // the rings turn in opposite directions by up to a full turn
        float delta = (Float) value * 360.0F;
        // For example, a value of 0.25 gives a delta of 90, so with both starts at 0 the rings end
        // up at -90 and 90.
        activity.ringCounterClockwise.setRotation(startRotation - delta);
        activity.ringClockwise.setRotation(endRotation + delta);
    }
}
