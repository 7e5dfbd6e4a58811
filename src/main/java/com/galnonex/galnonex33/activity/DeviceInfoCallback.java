/*
 * Receives device info for ScServicePointActivity and starts the service-point lookup from the
 * device's coordinates. When the response body is null it uses the phone's location instead,
 * through GeoCoder and FallbackLocationListener.
 */
package com.galnonex.galnonex33.activity;

import app.network.ResponseCallback;
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean;
import app.location.GeoCoder;

public class DeviceInfoCallback extends ResponseCallback<ScDeviceInfoBean> {

    public final ScServicePointActivity activity;

    public DeviceInfoCallback(ScServicePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ScDeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean == null) {
            GeoCoder.requestLocation(new FallbackLocationListener(this));
        } else {
            // Stored so that ServicePointClickListener can pass it on to the map screen.
            activity.deviceInfo = deviceInfoBean;
            activity.requestServicePoints(deviceInfoBean.getLatitude(), deviceInfoBean.getLongitude());
        }
    }
}
