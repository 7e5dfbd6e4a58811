/*
 * Stand-in for SwipeMenuRecyclerView's SwipeMenuLayout (com.tubb.smrv), not served by the registry
 * here. A row whose content view slides sideways to reveal a menu hidden at its start (left) or
 * end (right) edge. Horizontal drags move the content with the finger; on release an OverScroller
 * settles it open or closed by fling velocity or by how far the menu is out. Tapping the content of
 * an open row closes it. The obfuscated member names are the ones the app's code uses.
 *
 * Children are found by the ids smContentView, smMenuViewLeft and smMenuViewRight, or else by order
 * (left menu, content, right menu; or content, right menu).
 */
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class SwipeMenuLayout extends FrameLayout {

    /** A menu view hidden at one edge of the content. */
    public static final class Swiper {
        public final View menuView;
        final boolean begin;

        Swiper(View menuView, boolean begin) {
            this.menuView = menuView;
            this.begin = begin;
        }

        /** Scroll position at which the menu is fully shown. */
        int openScrollX() {
            int width = menuView.getMeasuredWidth();
            return begin ? -width : width;
        }
    }

    private static final int CLOSED = 0;
    private static final int BEGIN_OPEN = -1;
    private static final int END_OPEN = 1;

    /** The menu at the start (left) edge, or null. */
    protected Swiper beginSwiper;
    /** The menu at the end (right) edge, or null. */
    public Swiper j;
    /** The menu the next open or close acts on. */
    public Swiper k;
    /** Duration of the settle animations, in milliseconds. */
    public int b = 250;
    /** Drives the settle animations. */
    public OverScroller o;

    protected View contentView;
    private boolean swipeEnable = true;
    /** The state the row is in or is animating to. */
    private int state = CLOSED;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean tapToClose;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        o = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /** Whether the start menu is open (or opening). */
    public boolean f() {
        return state == BEGIN_OPEN;
    }

    /** Whether the end menu is open (or opening). */
    public boolean g() {
        return state == END_OPEN;
    }

    /** Closes the open menu over {@code duration} ms (at once for 0). */
    public void e(int duration) {
        state = CLOSED;
        smoothScrollTo(0, duration);
    }

    /** Closes the start menu. */
    public void i(int duration) {
        k = requireBegin();
        e(duration);
    }

    /** Closes the end menu. */
    public void j(int duration) {
        if (j == null) throw new IllegalArgumentException("No end menu!");
        k = j;
        e(duration);
    }

    /** Opens the start menu. */
    public void k(int duration) {
        k = requireBegin();
        openCurrent(duration);
    }

    /** Opens the menu in {@link #k}. */
    protected void openCurrent(int duration) {
        if (k == null) return;
        state = k.begin ? BEGIN_OPEN : END_OPEN;
        smoothScrollTo(k.openScrollX(), duration);
    }

    /** Called once when a horizontal drag by the user begins. */
    protected void onStartDragging() {
    }

    private Swiper requireBegin() {
        if (beginSwiper == null) throw new IllegalArgumentException("No begin menu!");
        return beginSwiper;
    }

    private void smoothScrollTo(int x, int duration) {
        if (duration <= 0) {
            o.abortAnimation();
            scrollTo(x, 0);
        } else {
            o.startScroll(getScrollX(), 0, x - getScrollX(), 0, duration);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (o.computeScrollOffset()) {
            scrollTo(o.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private int targetScrollX() {
        if (state == BEGIN_OPEN && beginSwiper != null) return beginSwiper.openScrollX();
        if (state == END_OPEN && j != null) return j.openScrollX();
        return 0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        View content = childNamed("smContentView");
        View left = childNamed("smMenuViewLeft");
        View right = childNamed("smMenuViewRight");
        if (content == null) {
            int count = getChildCount();
            if (count >= 3) {
                left = getChildAt(0);
                content = getChildAt(1);
                right = getChildAt(2);
            } else if (count == 2) {
                content = getChildAt(0);
                right = getChildAt(1);
            } else if (count == 1) {
                content = getChildAt(0);
            }
        }
        contentView = content;
        beginSwiper = left == null ? null : new Swiper(left, true);
        j = right == null ? null : new Swiper(right, false);
    }

    private View childNamed(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) return null;
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index).getId() == id) return getChildAt(index);
        }
        return null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView == null || contentView.getParent() != this) findChildren();
        int width = right - left;
        int childTop = getPaddingTop();
        if (contentView != null) {
            int childLeft = getPaddingLeft();
            contentView.layout(childLeft, childTop, childLeft + contentView.getMeasuredWidth(),
                    childTop + contentView.getMeasuredHeight());
        }
        if (beginSwiper != null) {
            View menu = beginSwiper.menuView;
            menu.layout(-menu.getMeasuredWidth(), childTop, 0, childTop + menu.getMeasuredHeight());
        }
        if (j != null) {
            View menu = j.menuView;
            menu.layout(width, childTop, width + menu.getMeasuredWidth(), childTop + menu.getMeasuredHeight());
        }
        if (!dragging && o.isFinished()) scrollTo(targetScrollX(), 0);
    }

    private int clampScroll(int x) {
        int min = beginSwiper == null ? 0 : beginSwiper.openScrollX();
        int max = j == null ? 0 : j.openScrollX();
        return Math.max(min, Math.min(max, x));
    }

    private boolean isOnContent(float x) {
        if (contentView == null) return false;
        float contentX = x + getScrollX();
        return contentX >= contentView.getLeft() && contentX < contentView.getRight();
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return swipeEnable && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        o.abortAnimation();
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        onStartDragging();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the content of an open row closes the menu instead of reaching it.
                tapToClose = getScrollX() != 0 && isOnContent(ev.getX());
                return tapToClose;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                    cancelOwnPress(ev);
                }
                if (dragging) {
                    int dx = (int) (lastX - ev.getX());
                    lastX -= dx;
                    scrollTo(clampScroll(getScrollX() + dx), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                    endTouch();
                    return true;
                }
                if (tapToClose) {
                    e(b);
                    cancelOwnPress(ev);
                    endTouch();
                    return true;
                }
                super.onTouchEvent(ev);
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) settle();
                super.onTouchEvent(ev);
                endTouch();
                return true;
            default:
                break;
        }
        super.onTouchEvent(ev);
        return true;
    }

    /** Opens or closes the menu being dragged, by fling direction or by how far it is out. */
    private void settle() {
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float velocity = velocityTracker.getXVelocity();
        boolean fling = Math.abs(velocity) > minFlingVelocity;
        int scrollX = getScrollX();
        boolean open = false;
        if (scrollX < 0 && beginSwiper != null) {
            k = beginSwiper;
            open = fling ? velocity > 0 : -scrollX > beginSwiper.menuView.getWidth() / 2;
        } else if (scrollX > 0 && j != null) {
            k = j;
            open = fling ? velocity < 0 : scrollX > j.menuView.getWidth() / 2;
        }
        if (open) {
            openCurrent(b);
        } else {
            e(b);
        }
    }

    private void cancelOwnPress(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private void endTouch() {
        dragging = false;
        tapToClose = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!o.isFinished()) {
            o.abortAnimation();
            scrollTo(targetScrollX(), 0);
        }
        super.onDetachedFromWindow();
    }
}
