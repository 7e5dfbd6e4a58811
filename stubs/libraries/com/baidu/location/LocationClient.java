/*
 * Stand-in for the Baidu location SDK (not served by the registry here). Positioning is an
 * outside service; this stand-in answers the position that Java system properties give, read
 * each time a fix is requested:
 *   stubs.location.lat, stubs.location.lng   the position, decimal degrees, BD09LL (both needed)
 *   stubs.location.address                   optional: the full address of the fix
 *   stubs.location.city                      optional: the city of the fix
 * start() (when not yet started) and requestLocation() each deliver one BDLocation to every
 * registered listener on the main looper, after the call has returned. With a position the fix
 * has type BDLocation.TypeGpsLocation; when the option asks for an address, its parts come from
 * the nearest place of the stand-in place book (com/baidu/places.tsv) within
 * StandInPlaces.NEARBY_RADIUS_METERS, with address and city replaced by the properties when set;
 * when it asks for the place list, it gets those nearby places, nearest first.
 * Without both lat and lng (or when they are not numbers) there is no position: the app's
 * callers all read the fix unconditionally (only ScChooseLocationActivity checks for null), so the
 * listeners still get a non-null BDLocation, with type BDLocation.TypeCriteriaException,
 * latitude and longitude Double.MIN_VALUE (4.9E-324), and no address or place list.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.StandInPlaces;
import com.baidu.mapapi.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

    public static final String PROPERTY_LATITUDE = "stubs.location.lat";
    public static final String PROPERTY_LONGITUDE = "stubs.location.lng";
    public static final String PROPERTY_ADDRESS = "stubs.location.address";
    public static final String PROPERTY_CITY = "stubs.location.city";

    /** requestLocation(): the fix was requested. */
    public static final int REQUEST_ISSUED = 0;
    /** requestLocation(): the client is not started, nothing was requested. */
    public static final int REQUEST_NOT_STARTED = 1;

    /** At most this many nearby places come with a fix. */
    private static final int MAX_NEARBY_PLACES = 10;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts the client and requests a first fix. Does nothing when already started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        deliver(locate(option));
    }

    /** Stops the client; fixes not yet delivered are dropped. */
    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Requests one more fix: REQUEST_ISSUED, or REQUEST_NOT_STARTED before start(). */
    public int requestLocation() {
        if (!started) {
            return REQUEST_NOT_STARTED;
        }
        deliver(locate(option));
        return REQUEST_ISSUED;
    }

    private void deliver(final BDLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** The fix the system properties describe now, filled as the option asks. */
    static BDLocation locate(LocationClientOption option) {
        BDLocation location = new BDLocation();
        location.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        Double latitude = parse(System.getProperty(PROPERTY_LATITUDE));
        Double longitude = parse(System.getProperty(PROPERTY_LONGITUDE));
        if (latitude == null || longitude == null) {
            return location;
        }
        location.setLocType(BDLocation.TypeGpsLocation);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        if (!option.isNeedAddress() && !option.isNeedLocationPoiList()) {
            return location;
        }
        List<StandInPlaces.Place> near = StandInPlaces.nearest(new LatLng(latitude, longitude),
                StandInPlaces.NEARBY_RADIUS_METERS, MAX_NEARBY_PLACES);
        if (option.isNeedAddress()) {
            if (!near.isEmpty()) {
                StandInPlaces.Place place = near.get(0);
                location.setAddrStr(place.address);
                location.setProvince(place.province);
                location.setCity(place.city);
                location.setDistrict(place.district);
                location.setStreet(place.street);
                location.setStreetNumber(place.streetNumber);
            }
            String address = System.getProperty(PROPERTY_ADDRESS);
            if (address != null && !address.trim().isEmpty()) {
                location.setAddrStr(address.trim());
            }
            String city = System.getProperty(PROPERTY_CITY);
            if (city != null && !city.trim().isEmpty()) {
                location.setCity(city.trim());
            }
        }
        if (option.isNeedLocationPoiList()) {
            List<Poi> pois = new ArrayList<>();
            for (StandInPlaces.Place place : near) {
                pois.add(new Poi(StandInPlaces.uid(place), place.name, place.address));
            }
            location.setPoiList(pois);
        }
        return location;
    }

    private static Double parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            double parsed = Double.parseDouble(value.trim());
            return Double.isNaN(parsed) || Double.isInfinite(parsed) ? null : parsed;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
