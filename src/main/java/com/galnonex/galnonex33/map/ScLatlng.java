package com.galnonex.galnonex33.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A map point as a cache key (ScHistoryTrailActivity's address cache): two points are equal when
 * they agree to six decimals (about 0.1 m), so the same place found twice is geocoded once.
 */
public final class ScLatlng {
    public final double latitude;
    public final double longitude;
    private final long latKey;
    private final long lngKey;

    public ScLatlng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.latKey = Math.round(latitude * 1e6);
        this.lngKey = Math.round(longitude * 1e6);
    }

    public static ScLatlng fromLatlng(LatLng latLng) {
        return new ScLatlng(latLng.latitude, latLng.longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScLatlng)) return false;
        ScLatlng other = (ScLatlng) o;
        return latKey == other.latKey && lngKey == other.lngKey;
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(latKey) + Long.hashCode(lngKey);
    }
}
