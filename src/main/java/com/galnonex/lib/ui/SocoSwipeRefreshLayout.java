/*
 * A SwipeRefreshLayout that locks each gesture's direction once movement passes the touch slop. It
 * intercepts only vertical drags and leaves horizontal swipes to child views.
 */
package com.galnonex.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SocoSwipeRefreshLayout extends SwipeRefreshLayout {

    public float touchDownX;
    public float touchDownY;
    public boolean isDetectingDirection = true;
    public boolean isVerticalDrag = false;
    public final int touchSlop;

    public SocoSwipeRefreshLayout(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SocoSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();

        switch (action) {
            // Each new gesture resets the lock and records where it began.
            case MotionEvent.ACTION_DOWN:
                isDetectingDirection = true;
                isVerticalDrag = false;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float ady = Math.abs(ev.getY() - touchDownY);
                float adx = Math.abs(ev.getX() - touchDownX);

                // 首次超过触摸阈值时确定方向，只拦截竖向拖动
                if (isDetectingDirection && (ady >= touchSlop || adx >= touchSlop)) {
                    isDetectingDirection = false;
                    isVerticalDrag = ady >= adx;
                }

                // Before the lock, and during horizontal drags, this returns false without calling
                // super. The parent's pull tracking therefore never sees those moves.
                return isVerticalDrag && super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);
    }

}
