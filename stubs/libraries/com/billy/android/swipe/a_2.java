/*
 * Stand-in for SmartSwipe's activity swipe-back consumer factory (com.billy.android.swipe), not
 * served by the registry here; the class name is the one the app uses. a(activity) wraps the
 * activity's window content in a layout that follows a drag starting at the chosen screen edge:
 * the content slides with the finger, casting a shadow over a fading scrim, while the activity
 * below (made visible by turning the window translucent) slides along by the relative move
 * factor. Released past half the width or flung, the activity finishes; otherwise it slides back.
 */
package com.billy.android.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class a_2 {
    /** Swipe starting at the left edge, moving right. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe starting at the right edge, moving left. */
    public static final int DIRECTION_RIGHT = 2;

    final float relativeMoveFactor;
    final int scrimColor;
    final int shadowColor;
    final int shadowSize;
    final int edgeSize;
    final int direction;

    /**
     * @param relativeMoveFactor how far the activity below moves, as a share of the width, while
     *                           the top one is swiped away
     * @param scrimColor         colour laid over the uncovered area, fading as the swipe goes on;
     *                           0 for none
     * @param shadowColor        colour of the shadow at the sliding content's edge
     * @param shadowSize         width of that shadow, in pixels
     * @param edgeSize           width of the edge strip a swipe must start in, in pixels
     * @param direction          {@link #DIRECTION_LEFT} or {@link #DIRECTION_RIGHT}
     */
    public a_2(float relativeMoveFactor, int scrimColor, int shadowColor, int shadowSize, int edgeSize,
               int direction) {
        this.relativeMoveFactor = relativeMoveFactor;
        this.scrimColor = scrimColor;
        this.shadowColor = shadowColor;
        this.shadowSize = shadowSize;
        this.edgeSize = edgeSize;
        this.direction = direction;
    }

    /** Installs swipe-back on the activity, unless it already has it. */
    public void a(Activity activity) {
        if (activity.getWindow() == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeBackLayout) return;
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        SwipeBackLayout layout = new SwipeBackLayout(activity, this);
        layout.addView(content, content.getLayoutParams());
        // The window background moves onto the content, so it slides with it and the activity
        // below can show through once the window turns translucent.
        Drawable background = decor.getBackground();
        activity.getWindow().setBackgroundDrawable(null);
        if (content.getBackground() == null) content.setBackground(background);
        decor.addView(layout, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static final class SwipeBackLayout extends FrameLayout {
        private final Activity activity;
        private final a_2 config;
        private final int touchSlop;
        private final int minFlingVelocity;
        private final Paint paint = new Paint();
        private VelocityTracker velocityTracker;
        private ValueAnimator animator;
        private float downX;
        private float downY;
        private boolean tracking;
        private boolean dragging;
        /** How far the content has slid, in pixels, from 0 to the width. */
        private float offset;

        SwipeBackLayout(Activity activity, a_2 config) {
            super(activity);
            this.activity = activity;
            this.config = config;
            ViewConfiguration configuration = ViewConfiguration.get(activity);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
        }

        /** 1 when the content slides right, -1 when it slides left. */
        private int sign() {
            return (config.direction & DIRECTION_LEFT) != 0 ? 1 : -1;
        }

        private boolean onEdge(float x) {
            return sign() > 0 ? x <= config.edgeSize : x >= getWidth() - config.edgeSize;
        }

        private boolean shouldStartDrag(MotionEvent ev) {
            float dx = (ev.getX() - downX) * sign();
            return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    dragging = false;
                    tracking = onEdge(downX) && (animator == null || !animator.isRunning());
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && shouldStartDrag(ev)) startDrag();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!tracking) return false;
            if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
            velocityTracker.addMovement(ev);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && shouldStartDrag(ev)) startDrag();
                    if (dragging) {
                        float dx = (ev.getX() - downX) * sign() - touchSlop;
                        setOffset(Math.max(0, Math.min(getWidth(), dx)));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocity = velocityTracker.getXVelocity() * sign();
                        boolean leave = ev.getActionMasked() == MotionEvent.ACTION_UP
                                && (velocity > minFlingVelocity || (velocity > -minFlingVelocity && offset > getWidth() / 2f));
                        settle(leave);
                    }
                    dragging = false;
                    tracking = false;
                    velocityTracker.recycle();
                    velocityTracker = null;
                    break;
                default:
                    break;
            }
            return true;
        }

        private void startDrag() {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.setTranslucent(true);
        }

        private void settle(final boolean leave) {
            animator = ValueAnimator.ofFloat(offset, leave ? getWidth() : 0f);
            animator.setDuration(200);
            animator.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (leave) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                        movePrevious(0f);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.setTranslucent(false);
                    }
                }
            });
            animator.start();
        }

        private void setOffset(float value) {
            offset = value;
            if (getChildCount() > 0) getChildAt(0).setTranslationX(value * sign());
            float remaining = getWidth() == 0 ? 0f : 1f - value / getWidth();
            movePrevious(-sign() * config.relativeMoveFactor * getWidth() * remaining);
            invalidate();
        }

        /** Slides the activity below this one (the one created just before it). */
        private void movePrevious(float translation) {
            int index = b.a.indexOf(activity);
            if (index <= 0 || b.a.get(index - 1).getWindow() == null) return;
            View previous = b.a.get(index - 1).getWindow().getDecorView();
            previous.setTranslationX(offset == 0f ? 0f : translation);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (offset <= 0f) return;
            float progress = offset / getWidth();
            float edge = sign() > 0 ? offset : getWidth() - offset;
            if (Color.alpha(config.scrimColor) != 0) {
                int alpha = (int) (Color.alpha(config.scrimColor) * (1f - progress));
                paint.setShader(null);
                paint.setColor(config.scrimColor);
                paint.setAlpha(alpha);
                if (sign() > 0) {
                    canvas.drawRect(0, 0, edge, getHeight(), paint);
                } else {
                    canvas.drawRect(edge, 0, getWidth(), getHeight(), paint);
                }
            }
            if (config.shadowSize > 0 && Color.alpha(config.shadowColor) != 0) {
                float outer = edge - sign() * config.shadowSize;
                paint.setColor(Color.BLACK);
                paint.setShader(new LinearGradient(outer, 0, edge, 0,
                        config.shadowColor & 0x00FFFFFF, config.shadowColor, Shader.TileMode.CLAMP));
                canvas.drawRect(Math.min(outer, edge), 0, Math.max(outer, edge), getHeight(), paint);
            }
        }
    }
}
