/*
 * Stand-in for the Baidu map SDK (not served by the registry here): a marker on a BaiduMap. It
 * remembers the options it was made from and keeps its position, icon, anchor and extra info,
 * which the app may change after adding it.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final MarkerOptions options;
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorX;
    private float anchorY;

    Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorX = options.anchorX;
        this.anchorY = options.anchorY;
        this.zIndex = options.zIndex;
        this.extraInfo = options.extraInfo;
    }

    /** The options this marker was added with. Later setter calls do not change them. */
    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("a marker needs an icon");
        }
        this.icon = icon;
        changed();
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        changed();
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }
}
