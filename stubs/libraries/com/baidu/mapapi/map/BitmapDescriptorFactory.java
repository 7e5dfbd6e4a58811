/*
 * Stand-in for the Baidu map SDK (not served by the registry here): makes marker icons from a
 * drawable resource, a view (drawn once at its measured size) or a bitmap.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    @NonNull
    public static BitmapDescriptor fromResource(int resourceId) {
        if (resourceId == 0) {
            throw new IllegalArgumentException("resource id 0 is not a drawable");
        }
        return new BitmapDescriptor(resourceId);
    }

    /** Draws the view at its own wanted size (at least 1x1 pixel) into a new bitmap. */
    @NonNull
    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    @NonNull
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        return new BitmapDescriptor(bitmap);
    }
}
