package app.location;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galnonex.lib.utils.AppInfo;

/**
 * One position fix from the Baidu location client (ScServicePointActivity, its DeviceInfoCallback):
 * the listener gets the first fix, with its address, and the client is stopped after it.
 */
public final class GeoCoder {
    private GeoCoder() {
    }

    public static void requestLocation(final BDAbstractLocationListener listener) {
        final LocationClient client = new LocationClient(AppInfo.application);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.unRegisterLocationListener(this);
                client.stop();
                listener.onReceiveLocation(location);
            }
        });
        client.start();
    }
}
