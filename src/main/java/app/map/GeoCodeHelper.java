package app.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * Reverse geocoding of one point (ScHistoryTrailActivity rows, the home location row): each call
 * uses its own Baidu GeoCoder, hands the result to the listener and then releases the coder.
 */
public final class GeoCodeHelper {
    private GeoCodeHelper() {
    }

    public static void reverseGeoCode(LatLng point, OnGetGeoCoderResultListener listener) {
        reverseGeoCode(point.latitude, point.longitude, listener);
    }

    public static void reverseGeoCode(double latitude, double longitude, final OnGetGeoCoderResultListener listener) {
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                listener.onGetGeoCodeResult(result);
                coder.destroy();
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                listener.onGetReverseGeoCodeResult(result);
                coder.destroy();
            }
        });
        if (!coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)))) {
            coder.destroy();
        }
    }
}
