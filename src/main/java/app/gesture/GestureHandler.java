/*
 * Turns raw touch events into drag, fling and pinch-zoom actions on a ZoomAttacher. The listener
 * must be a ZoomAttacher.ZoomGestureListener, because every path casts it. onTouchEvent follows
 * one active pointer and feeds a VelocityTracker. Once movement passes the touch slop, it
 * translates the attacher's matrix and decides whether the parent view may intercept. On lift with
 * enough velocity, it starts a FlingRunnable bounded by the displayed rectangle. The
 * ScaleGestureDetector built in the constructor forwards each scale factor and focus point to
 * zoom().
 */
package app.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class GestureHandler {
    private static final int INVALID_POINTER_ID = -1;

    public final ScaleGestureDetector scaleDetector;
    /**
     * Both thresholds come from ViewConfiguration scaled for screen density, so they are in
     * pixels.
     */
    public final float minFlingVelocity;
    public final float touchSlop;
    /**
     * Obtained on ACTION_DOWN and recycled and nulled on ACTION_UP or ACTION_CANCEL, so it is null
     * between gestures.
     */
    public VelocityTracker velocityTracker;

    /**
     * Stays at -1 while no gesture is active.
     */
    public int activePointerId = INVALID_POINTER_ID;
    public int activePointerIndex = 0;

    /**
     * Position of the active pointer at the last accepted drag step; each move delta is measured
     * from here.
     */
    public float lastX;
    public float lastY;

    /**
     * Becomes true once the movement since ACTION_DOWN reaches the slop, and stays true until the
     * next ACTION_DOWN.
     */
    public boolean dragging;

    public GestureListener listener;

    public GestureHandler(Context context, GestureListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // NOOP
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NOOP
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();

                // Returning false leaves the event unhandled, so the detector keeps accumulating
                // until a usable factor arrives instead of passing NaN or infinity to zoom().
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
                    return false;

                ((ZoomAttacher.ZoomGestureListener) GestureHandler.this
                        .listener)
                        .zoom(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        };

        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    /**
     * If activePointerIndex is invalid, for example -1 from findPointerIndex, getX(index) throws
     * and the code falls back to the first pointer.
     */
    public final float getActiveX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getActiveY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }

    public final boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits, so ACTION_POINTER_UP matches whichever pointer
        // lifted.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the active pointer lifts, the other of the first two pointers takes
                    // over, and lastX/lastY are reset to it so the next move does not jump.
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    ZoomAttacher attacher = ((ZoomAttacher.ZoomGestureListener) listener).attacher;
                    // Translation is skipped while a pinch is in progress so the drag and the zoom
                    // do not fight.
                    if (!attacher.gestureHandler.isScaleInProgress()) {
                        DragListener dragListener = attacher.dragListener;
                        if (dragListener != null) {
                            dragListener.onDrag(dx, dy);
                        }
                        attacher.transformMatrix.postTranslate(dx, dy);
                        attacher.updateMatrix();

                        // Let the parent take over the touch only when dragging past an allowed edge
                        ViewParent parent = attacher.imageView.getParent();
                        if (attacher.allowParentIntercept && !attacher.gestureHandler.isScaleInProgress() && !attacher.blockParentIntercept) {
                            int edge = attacher.scrollEdge;
                            // Touch is handed back to the parent when scrollEdge is 2, when it is
                            // 0 and the drag goes right by at least one pixel, or when it is 1 and
                            // the drag goes left by at least one pixel.
                            if ((edge == 2 || edge == 0 && dx >= 1.0F || edge == 1 && dx <= -1.0F) && parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        } else if (parent != null) {
                            // Parent interception is blocked whenever it is not allowed,
                            // explicitly blocked, or a scale is in progress.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // lastX and lastY move only while dragging, so movement below the slop keeps
                    // adding up from the down position.
                    lastX = x;
                    lastY = y;

                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                activePointerId = INVALID_POINTER_ID;
                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_UP:
                activePointerId = INVALID_POINTER_ID;
                if (dragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // 1000 gives the velocity in pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity();
                        final float vY = velocityTracker.getYVelocity();

                        // If the velocity reaches minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            ZoomAttacher attacher = ((ZoomAttacher.ZoomGestureListener) listener).attacher;
                            attacher.flingRunnable = attacher.new FlingRunnable(attacher.imageView.getContext());
                            ZoomAttacher.FlingRunnable flingRunnable = attacher.flingRunnable;
                            int viewWidth = attacher.getImageViewWidth(attacher.imageView);
                            int viewHeight = attacher.getImageViewHeight(attacher.imageView);
                            // Negated because the scroller tracks the content offset (-rect.left),
                            // which moves opposite to the finger.
                            int velocityX = (int) -vX;
                            int velocityY = (int) -vY;
                            RectF rect = attacher.getDisplayRect();
                            if (rect != null) {
                                // For example, with rect.left = -150, a width of 1200 and a view
                                // of 800, startX is 150, minX is 0 and maxX is 400.
                                int startX = Math.round(-rect.left);
                                int minX;
                                int maxX;
                                if (viewWidth < rect.width()) {
                                    maxX = Math.round(rect.width() - viewWidth);
                                    minX = 0;
                                } else {
                                    // When the image is no wider than the view, min, max and start
                                    // are all equal, so no horizontal fling happens.
                                    maxX = startX;
                                    minX = maxX;
                                }
                                int startY = Math.round(-rect.top);
                                int minY;
                                int maxY;
                                if (viewHeight < rect.height()) {
                                    maxY = Math.round(rect.height() - viewHeight);
                                    minY = 0;
                                } else {
                                    maxY = startY;
                                    minY = maxY;
                                }
                                flingRunnable.currentX = startX;
                                flingRunnable.currentY = startY;
                                // Only fling when there is room to scroll
                                if (startX != maxX || startY != maxY) {
                                    flingRunnable.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
                                }
                            }
                            attacher.imageView.post(attacher.flingRunnable);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Recomputed after every event; with no active pointer it looks up pointer id 0, and a
        // missing id yields -1, which the getActive methods handle.
        activePointerIndex = event.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

        // Every event is reported as consumed, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
