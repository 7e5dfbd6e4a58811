package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Swipe row of the app's editable lists. On top of the swipe menus it reports when the user starts
 * dragging a row (so the list can close the other open rows) and when a row is long pressed.
 * A long press fires only while the finger stays put; starting a drag cancels it, and the touch
 * that fired it does not also count as a click.
 */
public class SeSwipeLayout extends SwipeMenuLayout {

    /** Told when the user starts dragging a row sideways. */
    public interface b {
        void b(SwipeMenuLayout layout);
    }

    /** Told when a row is long pressed. */
    public interface c_2 {
        void b(SeSwipeLayout layout);
    }

    private b startDraggingListener;
    private c_2 longClickedListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean longPressFired;
    private final Runnable longPress = () -> {
        longPressFired = true;
        // The press highlight set by the touch is cleared so the row does not stay pressed.
        setPressed(false);
        if (longClickedListener != null) {
            longClickedListener.b(this);
        }
    };

    public SeSwipeLayout(Context context) {
        this(context, null);
    }

    public SeSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnStartDraggingListener(b listener) {
        startDraggingListener = listener;
    }

    public void setOnLongClickedListener(c_2 listener) {
        longClickedListener = listener;
    }

    @Override
    protected void onStartDragging() {
        removeCallbacks(longPress);
        if (startDraggingListener != null) {
            startDraggingListener.b(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                longPressFired = false;
                removeCallbacks(longPress);
                if (longClickedListener != null) {
                    postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(longPress);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (longPressFired) {
                    // Ends the gesture as cancelled, so no click follows the long press.
                    longPressFired = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    boolean handled = super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return handled;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(longPress);
        super.onDetachedFromWindow();
    }
}
