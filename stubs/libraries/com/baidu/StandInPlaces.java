/*
 * Stand-in for the Baidu map, location and search SDKs, which the registry here does not serve.
 * Not part of the Baidu SDK itself: it is the small place book that the stand-in GeoCoder,
 * PoiSearch and LocationClient answer from. The places come from the tab-separated file
 * "places.tsv" next to this class, which must be on the class path (see that file for the format).
 */
package com.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StandInPlaces {

    /** Name of the data file, looked up next to this class. */
    public static final String DATA_FILE = "places.tsv";

    /**
     * Places further than this from a requested point are not an answer for it: a reverse
     * geocode then finds nothing and a location fix gets no address or POI list.
     */
    public static final double NEARBY_RADIUS_METERS = 50_000d;

    private static List<Place> places;

    private StandInPlaces() {
    }

    /** One line of the data file. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String province;
        public final String city;
        public final String district;
        public final String street;
        public final String streetNumber;
        public final LatLng location;

        Place(String name, String address, String province, String city, String district,
              String street, String streetNumber, LatLng location) {
            this.name = name;
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.streetNumber = streetNumber;
            this.location = location;
        }

        /** Great-circle distance in meters from this place to the given point. */
        public double distanceTo(LatLng point) {
            return DistanceUtil.getDistance(location, point);
        }
    }

    /** The place as a search result row. */
    public static PoiInfo toPoiInfo(Place place) {
        PoiInfo info = new PoiInfo();
        info.uid = uid(place);
        info.name = place.name;
        info.address = place.address;
        info.province = place.province;
        info.city = place.city;
        info.area = place.district;
        info.location = place.location;
        return info;
    }

    /** A stable id for the place: its line among the places of the data file. */
    public static String uid(Place place) {
        return "place-" + (all().indexOf(place) + 1);
    }

    /** Every place of the data file, in file order. Loaded once. */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    /**
     * The places within radiusMeters of the point, nearest first, at most limit of them.
     */
    public static List<Place> nearest(final LatLng point, double radiusMeters, int limit) {
        List<Place> found = new ArrayList<>();
        if (point == null) {
            return found;
        }
        for (Place place : all()) {
            if (place.distanceTo(point) <= radiusMeters) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(point), b.distanceTo(point));
            }
        });
        return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
    }

    /**
     * The places whose name or address contains the keyword (ignoring case), limited to the city
     * when one is given. Name matches come before address-only matches; each group keeps file
     * order. A blank keyword matches nothing.
     */
    public static List<Place> search(String keyword, String city) {
        List<Place> byName = new ArrayList<>();
        List<Place> byAddress = new ArrayList<>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return byName;
        }
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        for (Place place : all()) {
            if (!sameCity(place.city, city)) {
                continue;
            }
            if (place.name.toLowerCase(Locale.ROOT).contains(key)) {
                byName.add(place);
            } else if (place.address.toLowerCase(Locale.ROOT).contains(key)) {
                byAddress.add(place);
            }
        }
        byName.addAll(byAddress);
        return byName;
    }

    /**
     * True when no city is asked for, or when the names agree without the "市" suffix, so
     * "上海" and "上海市" are the same city.
     */
    static boolean sameCity(String placeCity, String wanted) {
        if (wanted == null || wanted.trim().isEmpty()) {
            return true;
        }
        return stripCity(placeCity).equals(stripCity(wanted));
    }

    private static String stripCity(String city) {
        String trimmed = city == null ? "" : city.trim();
        return trimmed.endsWith("市") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    private static List<Place> load() {
        List<Place> loaded = new ArrayList<>();
        InputStream in = StandInPlaces.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException("com/baidu/" + DATA_FILE
                    + " is not on the class path; the Baidu search stand-ins answer from it");
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int lineNumber = 0;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cells = line.split("\t", -1);
                if (cells.length != 9) {
                    throw new IllegalStateException(DATA_FILE + " line " + lineNumber
                            + ": expected 9 tab-separated cells, found " + cells.length);
                }
                loaded.add(new Place(cells[0], cells[1], cells[2], cells[3], cells[4], cells[5], cells[6],
                        new LatLng(Double.parseDouble(cells[7]), Double.parseDouble(cells[8]))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        return loaded;
    }
}
