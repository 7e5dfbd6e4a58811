/*
 * Stand-in for BlurKit's BlurLayout (io.alterac.blurkit), not served by the registry here.
 * A FrameLayout whose background is a blurred copy of whatever the window shows behind it: while
 * started, every frame it draws the root view (minus itself) into a downscaled bitmap, box-blurs
 * it and draws it stretched to its bounds, below its children.
 */
package io.alterac.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout implements Choreographer.FrameCallback {
    private static final float DOWNSCALE = 0.12f;
    private static final int RADIUS = 4;
    private static final long FRAME_MS = 16;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect destination = new Rect();
    private final int[] ownLocation = new int[2];
    private final int[] rootLocation = new int[2];
    private Bitmap blurred;
    private int[] pixels;
    private int[] buffer;
    private boolean running;
    private boolean capturing;

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Starts refreshing the blurred background on every frame. */
    public void startBlur() {
        if (running) return;
        running = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops refreshing; the last blurred frame stays drawn. */
    public void pauseBlur() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) return;
        if (isAttachedToWindow() && isShown()) {
            capture();
            invalidate();
        }
        // The next refresh waits a frame's time, so a clock that stands still (a paused test looper) is not held in
        // an endless run of frames.
        Choreographer.getInstance().postFrameCallbackDelayed(this, FRAME_MS);
    }

    private void capture() {
        View root = getRootView();
        if (getWidth() == 0 || getHeight() == 0 || root == this) return;
        int width = Math.max(1, (int) (getWidth() * DOWNSCALE));
        int height = Math.max(1, (int) (getHeight() * DOWNSCALE));
        if (blurred == null || blurred.getWidth() != width || blurred.getHeight() != height) {
            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels = new int[width * height];
            buffer = new int[width * height];
        }
        getLocationInWindow(ownLocation);
        root.getLocationInWindow(rootLocation);
        blurred.eraseColor(0);
        Canvas canvas = new Canvas(blurred);
        canvas.scale(width / (float) getWidth(), height / (float) getHeight());
        canvas.translate(rootLocation[0] - ownLocation[0], rootLocation[1] - ownLocation[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        blurred.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, buffer, width, height, RADIUS, true);
        boxBlur(buffer, pixels, width, height, RADIUS, false);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** One pass of a box blur along rows (or columns), averaging each channel over 2r+1 pixels. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            long a = 0, red = 0, green = 0, blue = 0;
            for (int k = -r; k <= r; k++) {
                int c = in[start + clamp(k, length) * step];
                a += c >>> 24; red += (c >> 16) & 0xff; green += (c >> 8) & 0xff; blue += c & 0xff;
            }
            int span = 2 * r + 1;
            for (int x = 0; x < length; x++) {
                out[start + x * step] = (int) (a / span) << 24 | (int) (red / span) << 16
                        | (int) (green / span) << 8 | (int) (blue / span);
                int leaving = in[start + clamp(x - r, length) * step];
                int entering = in[start + clamp(x + r + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : Math.min(index, length - 1);
    }

    @Override
    public void draw(Canvas canvas) {
        // While the window is being captured this layout and its children are left out.
        if (capturing) return;
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (blurred != null) {
            destination.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(blurred, null, destination, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a re-attach unless pauseBlur was called.
        if (running) {
            Choreographer.getInstance().removeFrameCallback(this);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Choreographer.getInstance().removeFrameCallback(this);
        super.onDetachedFromWindow();
    }
}
