/*
 * Stand-in for the Baidu search SDK (not served by the registry here). Geocoding is an outside
 * service; this stand-in answers from the place book shipped with the stubs (com/baidu/places.tsv,
 * see com.baidu.StandInPlaces). A reverse geocode gives the address of the nearest place within
 * StandInPlaces.NEARBY_RADIUS_METERS of the point; a geocode gives the first place whose name or
 * address contains the asked address, within the city if one is given. Results go to the listener
 * on the main looper, after the call has returned, as the real service's do.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.baidu.StandInPlaces;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    /** At most this many nearby places come with a reverse geocode result. */
    private static final int MAX_NEARBY_PLACES = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;
    private volatile boolean destroyed;

    private GeoCoder() {
    }

    @NonNull
    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts a reverse geocode; false (and no callback) when the option has no point or this coder was destroyed. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.getLocation() == null) {
            return false;
        }
        final ReverseGeoCodeResult result = reverseGeoCode(option.getLocation());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener current = listener;
                if (!destroyed && current != null) {
                    current.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Starts a geocode; false (and no callback) when the option has no address or this coder was destroyed. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.getAddress() == null || option.getAddress().trim().isEmpty()) {
            return false;
        }
        List<StandInPlaces.Place> found = StandInPlaces.search(option.getAddress(), option.getCity());
        final GeoCodeResult result = found.isEmpty() ? new GeoCodeResult()
                : new GeoCodeResult(found.get(0).location, found.get(0).address);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetGeoCoderResultListener current = listener;
                if (!destroyed && current != null) {
                    current.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops the listener; results still on their way are not delivered. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    static ReverseGeoCodeResult reverseGeoCode(LatLng point) {
        List<StandInPlaces.Place> near = StandInPlaces.nearest(point, StandInPlaces.NEARBY_RADIUS_METERS, MAX_NEARBY_PLACES);
        if (near.isEmpty()) {
            return new ReverseGeoCodeResult(point);
        }
        StandInPlaces.Place place = near.get(0);
        List<PoiInfo> poiList = new ArrayList<>();
        for (StandInPlaces.Place each : near) {
            poiList.add(StandInPlaces.toPoiInfo(each));
        }
        String description = String.format(Locale.ROOT, "%s附近%d米", place.name, Math.round(place.distanceTo(point)));
        return new ReverseGeoCodeResult(point, place.address,
                new ReverseGeoCodeResult.AddressComponent(place.province, place.city, place.district, place.street,
                        place.streetNumber),
                description, poiList);
    }
}
