/*
 * Stand-in for the ISwitch widget (com.alex.alexswitch), not served by the registry here.
 * An iOS-style switch: a rounded track in the open or close colour with a round button that
 * slides to the right when open. A click toggles it (animated) before the click listeners run.
 */
package com.alex.alexswitch;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ISwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private int buttonColor = Color.WHITE;
    private int openColor = 0xFF4CD964;
    private int closeColor = 0xFFE5E5E5;
    private boolean open;
    /** 0 is fully closed, 1 fully open; animates between the two. */
    private float progress;
    private ValueAnimator animator;

    public ISwitch(Context context) {
        this(context, null);
    }

    public ISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        invalidate();
    }

    public void setOpenColor(int color) {
        openColor = color;
        invalidate();
    }

    public void setCloseColor(int color) {
        closeColor = color;
        invalidate();
    }

    /** Sets the state at once, without animation. */
    public void setIsOpen(boolean isOpen) {
        if (animator != null) animator.cancel();
        open = isOpen;
        progress = isOpen ? 1f : 0f;
        invalidate();
    }

    @Override
    public boolean performClick() {
        open = !open;
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(progress, open ? 1f : 0f);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(51 * density), widthMeasureSpec),
                resolveSize(Math.round(31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        if (width <= 0 || height <= 0) return;
        float radius = height / 2f;
        track.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((Integer) evaluator.evaluate(progress, closeColor, openColor));
        canvas.drawRoundRect(track, radius, radius, paint);

        float inset = Math.max(1f, height * 0.06f);
        float buttonRadius = radius - inset;
        float startX = left + radius;
        float endX = left + width - radius;
        float cx = startX + (endX - startX) * progress;
        paint.setColor(0x22000000);
        canvas.drawCircle(cx, top + radius + inset / 2f, buttonRadius, paint);
        paint.setColor(buttonColor);
        canvas.drawCircle(cx, top + radius, buttonRadius, paint);
    }
}
