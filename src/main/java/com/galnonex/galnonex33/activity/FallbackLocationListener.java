/*
 * Location listener that DeviceInfoCallback uses when no device info came back; it reaches the
 * activity through that callback and requests service points for the reported coordinates.
 */
package com.galnonex.galnonex33.activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class FallbackLocationListener extends BDAbstractLocationListener {

    public final DeviceInfoCallback owner;

    public FallbackLocationListener(DeviceInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        owner.activity.requestServicePoints(bdLocation.getLatitude(), bdLocation.getLongitude());
    }
}
