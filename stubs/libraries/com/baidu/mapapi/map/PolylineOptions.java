/*
 * Stand-in for the Baidu map SDK (not served by the registry here): describes a line through a
 * list of points, with its colour (ARGB) and width in pixels.
 */
package com.baidu.mapapi.map;

import android.graphics.Color;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    int color = Color.BLACK;
    int width = 5;
    List<LatLng> points;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    /** The points the line runs through, in order; at least two. The list is copied. */
    public PolylineOptions points(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least two points");
        }
        if (points.contains(null)) {
            throw new IllegalArgumentException("a polyline point is null");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public int getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalArgumentException("a polyline needs its points");
        }
        return new Polyline(this);
    }
}
