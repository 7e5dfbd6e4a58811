/*
 * Baidu location listener that hands every received latitude and longitude to
 * ScServicePointActivity.requestServicePoints; it matches ServicePointLocationListener line for
 * line.
 */
package com.galnonex.galnonex33.activity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

public class ServicePointLocationReceiver extends BDAbstractLocationListener {

    public final ScServicePointActivity activity;

    public ServicePointLocationReceiver(ScServicePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(final BDLocation location) {
        activity.requestServicePoints(location.getLatitude(), location.getLongitude());
    }
}
