/*
 * Draws the picture through one image matrix made of two parts: baseMatrix fits the drawable into
 * the padded view, and zoomMatrix holds the user's zoom and pan on top of it, in view coordinates.
 * resetZoom rebuilds the fit and clears the zoom whenever the drawable or the view size changes,
 * so a new picture always starts fitted at scale 1. The gesture handlers only change zoomMatrix
 * and scale, then applyMatrix combines both parts and sets the result on the view.
 */
package com.example.overseagrapher.View;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for the photo pages: the picture is fitted to the view, a pinch zooms it (1x to 4x),
 * a double tap toggles 2x, a drag pans a zoomed picture. A single tap reports onPhotoClose and a
 * long press onPhotoSave to the callback given with setCallZoomInterface.
 */
public class PhotoView extends AppCompatImageView {

    public interface PhotoViewCallback {
        void onPhotoSave();

        void onPhotoClose();
    }

    private static final float MAX_SCALE = 4f;

    /**
     * Identity until resetZoom finds a drawable and a laid-out size; then it maps the drawable's
     * intrinsic rectangle centred into the content area.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Total zoom relative to the fitted picture, always kept between 1 and MAX_SCALE by zoomBy.
     */
    private float scale = 1f;
    private PhotoViewCallback callback;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onPhotoClose();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Passes the factor that reaches the wanted scale: at scale 3 the factor is 1/3,
                // which lands on 1 and resets; at scale 1 the factor is 2.
                zoomBy((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback != null) {
                    callback.onPhotoSave();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // An unzoomed picture is not panned, so a fitted photo cannot be dragged off its
                // place.
                if (scale <= 1f) {
                    return false;
                }
                // The scroll distances are the previous position minus the current one, so their
                // negation moves the picture with the finger.
                zoomMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }
        });
    }

    public void setCallZoomInterface(PhotoViewCallback callback) {
        this.callback = callback;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed the pager must not take the drag away.
        if (getParent() != null) {
            // Unzoomed, one-finger touches may still be intercepted by the parent, which lets a
            // pager swipe between pages.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the whole gesture coming here, which both detectors need for taps,
        // long presses and pinches.
        return true;
    }

    private void resetZoom() {
        scale = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable d = getDrawable();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with no drawable or no intrinsic size, the picture is drawn unfitted
        // with only the zoom applied.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void zoomBy(float factor, float x, float y) {
        // Clamps the new total and turns it back into the factor actually applied: at scale 3.5 a
        // factor of 1.5 would give 5.25, clamped to 4, so 4/3.5 (about 1.14) is used.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        // Back at 1 the pan is dropped as well, so the picture returns to its fitted, centred
        // place.
        if (scale == 1f) {
            zoomMatrix.reset();
        } else {
            zoomMatrix.postScale(factor, factor, x, y);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        // Zoom comes after the fit, so zoom focus points and pan offsets are in view pixels.
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }
}
