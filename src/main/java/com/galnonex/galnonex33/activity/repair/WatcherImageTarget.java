/*
 * Receives a Glide image load for one image-watcher slot and passes the result to the watcher
 * reached through imageInfo, which is cast to b in every method. When the load succeeds, it scales
 * the drawable to the watcher's width and tags its orientation. It then writes the size and offset
 * into an h_2 state and either hands that state to the watcher or fades the view in. onLoadStarted
 * and onLoadFailed both call info.d.a with info.b, passing true for a started load and, on
 * failure, whether the view still has no drawable. The activity given to the constructor is not
 * stored.
 */
package com.galnonex.galnonex33.activity.repair;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import byc.imagewatcher.ImageWatcher;
import byc.imagewatcher.b;
import byc.imagewatcher.h_2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WatcherImageTarget extends SimpleTarget {
    public final ImageWatcher.j_2 imageInfo;

    public WatcherImageTarget(SocoRepairDetailActivity activity, ImageWatcher.j_2 imageInfo) {
        this.imageInfo = imageInfo;
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        Drawable drawable = (Drawable) resource;
        b info = (b) imageInfo;
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        ImageWatcher watcher = info.d.this$0;
        // The watcher's own width and height are the box that the image is fitted into.
        int width = watcher.g;
        int height = watcher.h;
        int targetHeight;
        int top;
        // scale to the watcher's width; images wider than the watcher are centred vertically
        if (intrinsicWidth * 1.0F / intrinsicHeight > width * 1.0F / height) {
            // The height keeps the aspect ratio at the watcher's width. A 2000x1000 image in a
            // 1080x1920 watcher gives 1080 / 2000 * 1000 = 540, and top = (1920 - 540) / 2 = 690.
            targetHeight = (int) (width * 1.0F / intrinsicWidth * intrinsicHeight);
            top = (height - targetHeight) / 2;
            info.a.setTag(byc.imagewatcher.view.imagewatcher.R.id.image_orientation, "horizontal");
        } else {
            // Taller images start at the top: a 1000x2000 image in the same watcher gives 1080 /
            // 1000 * 2000 = 2160, with top 0.
            targetHeight = (int) (width * 1.0F / intrinsicWidth * intrinsicHeight);
            info.a.setTag(byc.imagewatcher.view.imagewatcher.R.id.image_orientation, "vertical");
            top = 0;
        }
        info.a.setImageDrawable(drawable);
        info.d.a(info.b, false, false);
        h_2 state = h_2.d(info.a, h_2.k);
        // The state receives the full watcher width, the scaled height, a left offset of 0 and the
        // computed top.
        state.b = width;
        state.c = targetHeight;
        state.d = 0;
        state.e = top;
        // info.c picks between passing the state to the watcher and fading the view in from alpha
        // 0 to 1.
        if (info.c) {
            info.d.this$0.b(info.a, state);
        } else {
            h_2.b(info.a, state.a);
            info.a.setAlpha(0.0F);
            info.a.animate().alpha(1.0F).start();
        }
        info.a.addOnAttachStateChangeListener(new byc.imagewatcher.a_2(info));
        // Animated drawables such as GIFs do not play until start is called on them.
        Drawable currentDrawable = info.a.getDrawable();
        if (currentDrawable instanceof Animatable) {
            ((Animatable) currentDrawable).start();
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        ((b) imageInfo).d.a(((b) imageInfo).b, true, false);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        ((b) imageInfo).d.a(((b) imageInfo).b, false, ((b) imageInfo).a.getDrawable() == null);
    }
}
