/*
 * Stand-in for the Baidu map SDK (not served by the registry here). There are no map tiles: the
 * view draws the overlays of its BaiduMap (polylines, then markers with their icons) on a plain
 * background, projected in Web Mercator around the map's centre at its zoom level (256 dp of
 * world width at zoom 0). Tapping a marker's icon reaches the map's marker click listener. The
 * lifecycle calls the app forwards (resume, pause, save, destroy) are kept; destroy clears the map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextureMapView extends View {

    private static final String STATE_LATITUDE = "com.baidu.mapapi.map.latitude";
    private static final String STATE_LONGITUDE = "com.baidu.mapapi.map.longitude";
    private static final String STATE_ZOOM = "com.baidu.mapapi.map.zoom";
    /** Marker without a decodable icon: drawn and hit as a dot of this radius, in dp. */
    private static final float DOT_RADIUS_DP = 8f;

    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;
    private boolean destroyed;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        });
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Restores the centre and zoom saved by onSaveInstanceState, if the bundle has them. */
    public void onCreate(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(savedInstanceState.getDouble(STATE_LATITUDE), savedInstanceState.getDouble(STATE_LONGITUDE)),
                    savedInstanceState.getFloat(STATE_ZOOM)));
        }
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    /** Saves the map's centre and zoom into the bundle. */
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            return;
        }
        MapStatus status = map.getMapStatus();
        outState.putDouble(STATE_LATITUDE, status.target.latitude);
        outState.putDouble(STATE_LONGITUDE, status.target.longitude);
        outState.putFloat(STATE_ZOOM, status.zoom);
    }

    /** Clears the map and drops its listener; the view draws nothing afterwards. */
    public void onDestroy() {
        destroyed = true;
        resumed = false;
        map.setOnMarkerClickListener(null);
        map.clear();
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Where the point falls in this view, in pixels. */
    public PointF toScreenLocation(LatLng point) {
        MapStatus status = map.getMapStatus();
        double worldSize = 256d * getResources().getDisplayMetrics().density * Math.pow(2, status.zoom);
        double[] p = mercator(point, worldSize);
        double[] c = mercator(status.target, worldSize);
        return new PointF((float) (getWidth() / 2d + p[0] - c[0]), (float) (getHeight() / 2d + p[1] - c[1]));
    }

    private static double[] mercator(LatLng point, double worldSize) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, point.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (point.longitude + 180d) / 360d * worldSize;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (destroyed) {
            return;
        }
        List<Overlay> overlays = map.getOverlays();
        paint.setStyle(Paint.Style.STROKE);
        for (Overlay overlay : overlays) {
            if (overlay instanceof Polyline && overlay.isVisible()) {
                Polyline line = (Polyline) overlay;
                Path path = new Path();
                boolean first = true;
                for (LatLng point : line.getPoints()) {
                    PointF s = toScreenLocation(point);
                    if (first) {
                        path.moveTo(s.x, s.y);
                        first = false;
                    } else {
                        path.lineTo(s.x, s.y);
                    }
                }
                paint.setColor(line.getColor());
                paint.setStrokeWidth(line.getWidth());
                canvas.drawPath(path, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markersByZIndex(overlays)) {
            PointF s = toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, s.x - marker.getAnchorX() * icon.getWidth(),
                        s.y - marker.getAnchorY() * icon.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(s.x, s.y, DOT_RADIUS_DP * getResources().getDisplayMetrics().density, paint);
            }
        }
    }

    /** Visible markers, lowest z-index first; equal z-indexes keep the order they were added in. */
    private static List<Marker> markersByZIndex(List<Overlay> overlays) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.isVisible()) {
                markers.add((Marker) overlay);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Integer.compare(a.getZIndex(), b.getZIndex());
            }
        });
        return markers;
    }

    /** The topmost visible marker whose icon (or dot) covers the point, or null. */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = markersByZIndex(map.getOverlays());
        float dot = DOT_RADIUS_DP * getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF s = toScreenLocation(marker.getPosition());
            Bitmap icon = marker.getIcon().getBitmap();
            float width = icon != null ? icon.getWidth() : 2 * dot;
            float height = icon != null ? icon.getHeight() : 2 * dot;
            float left = s.x - marker.getAnchorX() * width;
            float top = s.y - marker.getAnchorY() * height;
            if (icon == null) {
                left = s.x - dot;
                top = s.y - dot;
            }
            if (x >= left && x <= left + width && y >= top && y <= top + height) {
                return marker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (destroyed) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Marker marker = markerAt(event.getX(), event.getY());
            if (marker != null) {
                map.dispatchMarkerClick(marker);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
