/*
 * Stand-in for the Baidu map SDK (not served by the registry here): the map shown by a
 * TextureMapView. It keeps the overlays added to it (markers, polylines) in drawing order and its
 * status (centre and zoom); status changes, animated or not, take effect at once. A tap on a
 * marker in the view reaches the marker click listener.
 */
package com.baidu.mapapi.map;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        /** Returns true when the click was handled. */
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private final Runnable onChange;
    private MapStatus mapStatus = MapStatus.INITIAL;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Adds what the options describe and returns it: a Marker for MarkerOptions, a Polyline for PolylineOptions. */
    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("overlay options are null");
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    /** The overlays now on the map, in the order they were added. A copy. */
    @NonNull
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** Removes every overlay. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        changed();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        if (markerClickListener == listener) {
            markerClickListener = null;
        }
    }

    @NonNull
    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        mapStatus = update.applyTo(mapStatus);
        changed();
    }

    /** Same as setMapStatus: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Same as setMapStatus: the stand-in does not animate, whatever the duration. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            changed();
        }
    }

    /** Hands a tapped marker to the listener; false when there is none or it did not handle it. */
    boolean dispatchMarkerClick(Marker marker) {
        OnMarkerClickListener listener = markerClickListener;
        return listener != null && listener.onMarkerClick(marker);
    }

    void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
