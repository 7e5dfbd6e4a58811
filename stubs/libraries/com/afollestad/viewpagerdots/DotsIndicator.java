/*
 * Stand-in for viewpagerdots' DotsIndicator (com.afollestad.viewpagerdots), not served by the
 * registry here. A row of dot views, one per page of the attached ViewPager; its page listener
 * {@link #q} moves the "selected" drawable and animation to the dot of the current page. The
 * dots themselves are built by the caller from the public settings below.
 */
package com.afollestad.viewpagerdots;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {
    /** The pager the dots follow. */
    public ViewPager a;
    /** Margin on both sides of each dot, in pixels. */
    public int b;
    /** Dot width and height, in pixels. */
    public int c;
    public int d;
    /** Drawable resources of the selected and the unselected dot. */
    public int e = android.R.drawable.presence_online;
    public int f = android.R.drawable.presence_online;
    /** Animations run on a dot when it becomes selected and unselected. */
    public Animator i;
    public Animator j;
    /** Index of the dot currently shown as selected; -1 for none. */
    public int k = -1;
    /** Tint applied to the dot drawables; 0 leaves them as they are. */
    public int p = Color.WHITE;

    public final ViewPager.OnPageChangeListener q = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (a == null || a.getAdapter() == null || a.getAdapter().getCount() <= 0) return;
            if (position == k) return;
            if (k >= 0 && k < getChildCount()) {
                restyle(getChildAt(k), f, j);
            }
            if (position >= 0 && position < getChildCount()) {
                restyle(getChildAt(position), e, i);
            }
            k = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public DotsIndicator(Context context) {
        this(context, null);
    }

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        b = Math.round(4 * density);
        c = Math.round(8 * density);
        d = c;
        setGravity(Gravity.CENTER);
        // Selected dots are opaque and full size, the others faded and smaller.
        i = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f));
        i.setDuration(200);
        j = ObjectAnimator.ofPropertyValuesHolder((Object) null,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0.5f),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.75f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.75f));
        j.setDuration(200);
    }

    /** The pager's current page, or -1 when no pager is attached. */
    public int b() {
        return a == null ? -1 : a.getCurrentItem();
    }

    private void restyle(View dot, int drawableRes, Animator animator) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableRes);
        if (drawable != null && p != 0) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, p);
        }
        dot.setBackground(drawable);
        if (animator.isRunning()) {
            animator.end();
        }
        animator.setTarget(dot);
        animator.start();
    }
}
