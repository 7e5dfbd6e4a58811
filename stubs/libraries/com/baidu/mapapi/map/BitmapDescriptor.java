/*
 * Stand-in for the Baidu map SDK (not served by the registry here): a marker icon, from a drawable
 * resource or a bitmap. A resource is decoded when first needed, with the context given to
 * SDKInitializer (or else the running application's). Two descriptors of the same resource are
 * equal.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    BitmapDescriptor(Bitmap bitmap) {
        this.resourceId = 0;
        this.bitmap = bitmap;
    }

    /** The icon's pixels, or null when its resource cannot be loaded (no context, no resource). */
    @Nullable
    public synchronized Bitmap getBitmap() {
        if (bitmap == null && resourceId != 0) {
            Context context = context();
            if (context != null) {
                bitmap = decode(context, resourceId);
            }
        }
        return bitmap;
    }

    /** Frees the pixels; a resource icon decodes again when next needed. */
    public synchronized void recycle() {
        if (bitmap != null && resourceId != 0) {
            bitmap = null;
        }
    }

    private static Bitmap decode(Context context, int resourceId) {
        try {
            Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
            if (drawable == null) {
                return null;
            }
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return result;
        } catch (RuntimeException notFound) {
            return null;
        }
    }

    @Nullable
    private static Context context() {
        Context context = SDKInitializer.getContext();
        if (context != null) {
            return context;
        }
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return application instanceof Context ? (Context) application : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor other = (BitmapDescriptor) o;
        return resourceId != 0 && resourceId == other.resourceId;
    }

    @Override
    public int hashCode() {
        return resourceId != 0 ? resourceId : System.identityHashCode(this);
    }

    @NonNull
    @Override
    public String toString() {
        return resourceId != 0 ? "BitmapDescriptor{resource=0x" + Integer.toHexString(resourceId) + "}"
                : "BitmapDescriptor{bitmap}";
    }
}
