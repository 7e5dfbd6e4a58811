/*
 * Stand-in for the Baidu map SDK (not served by the registry here): what the map shows, its
 * centre (target, BD09LL) and its zoom level. Immutable; build changed copies with Builder.
 */
package com.baidu.mapapi.map;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    /** Lowest zoom level the map accepts: the whole country in view. */
    public static final float MIN_ZOOM = 3f;
    /** Highest zoom level the map accepts: a few meters across the view. */
    public static final float MAX_ZOOM = 21f;

    /** Where the map starts before the app centres it: Tiananmen Square, Beijing. */
    static final MapStatus INITIAL = new MapStatus(new LatLng(39.915300, 116.403900), 12f);

    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    @NonNull
    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;

        public Builder() {
            this(INITIAL);
        }

        public Builder(MapStatus status) {
            MapStatus from = status == null ? INITIAL : status;
            this.target = from.target;
            this.zoom = from.zoom;
        }

        public Builder target(LatLng target) {
            if (target != null) {
                this.target = target;
            }
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }
}
