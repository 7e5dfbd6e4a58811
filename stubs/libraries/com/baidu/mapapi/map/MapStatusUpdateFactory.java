/*
 * Stand-in for the Baidu map SDK (not served by the registry here): makes the map status changes
 * that move the centre and/or change the zoom level.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    /** Centres the map on the point, keeping the zoom level. */
    public static MapStatusUpdate newLatLng(final LatLng target) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).target(target).build();
            }
        };
    }

    /** Centres the map on the point at the given zoom level. */
    public static MapStatusUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).target(target).zoom(zoom).build();
            }
        };
    }

    /** Changes the zoom level, keeping the centre. */
    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return new MapStatus.Builder(current).zoom(zoom).build();
            }
        };
    }

    /** Replaces the whole status. */
    public static MapStatusUpdate newMapStatus(final MapStatus status) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus current) {
                return status == null ? current : status;
            }
        };
    }
}
