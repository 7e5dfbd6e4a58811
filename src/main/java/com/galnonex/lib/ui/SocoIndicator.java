/*
 * Shows a row of pill-shaped page markers: the selected one is selectedWidth wide and opaque, the
 * others indicatorHeight wide and faded to unSelectedAlpha. initFromAttributes builds every marker
 * once at construction, so child i stands for item i. setCurrent then animates over 300 ms,
 * widening and brightening the new marker while the old one shrinks and fades by the same amounts.
 */
package com.galnonex.lib.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galnonex.lib.R;
import com.galnonex.lib.utils.ViewUtils;

public class SocoIndicator extends LinearLayout {
    public int currentIndex = 0;
    public int itemCount = 4;
    public int selectedColor = 0xFF282829;
    public float unSelectedAlpha = 0.12f;
    public int gap = getResources().getDimensionPixelSize(R.dimen.dp10);
    public int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.dp6);
    public int selectedWidth = getResources().getDimensionPixelSize(R.dimen.dp20);

    public SocoIndicator(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);

    }

    public SocoIndicator(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public void initFromAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null){
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SocoIndicator);
            // With attributes present, these defaults replace the field values: 3 items, black,
            // alpha 0.1, dp10 height; the fields' 4 items and dp6 hold only for views built in
            // code.
            itemCount = array.getInteger(R.styleable.SocoIndicator_itemCount, 3);
            selectedColor = array.getColor(R.styleable.SocoIndicator_selectedColor, 0xFF000000);
            unSelectedAlpha = array.getFloat(R.styleable.SocoIndicator_unSelectedAlpha, 0.1f);
            gap = array.getDimensionPixelSize(R.styleable.SocoIndicator_gap, getResources().getDimensionPixelSize(R.dimen.dp10));
            indicatorHeight = array.getDimensionPixelSize(R.styleable.SocoIndicator_height, getResources().getDimensionPixelSize(R.dimen.dp10));
            selectedWidth = array.getDimensionPixelSize(R.styleable.SocoIndicator_selectedWidth, getResources().getDimensionPixelSize(R.dimen.dp20));
            array.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0;i < itemCount;i++){
            View indicator = new View(context);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(selectedColor);
            // Half the height as corner radius rounds the ends into a pill, or a circle for the
            // square unselected markers.
            drawable.setCornerRadius(indicatorHeight / 2f);
            indicator.setBackground(drawable);
            indicator.setAlpha(i == 0 ? 1f : unSelectedAlpha);
            LayoutParams layoutParams = new LayoutParams(i == 0 ? selectedWidth : indicatorHeight, indicatorHeight);
            // Every marker, the first included, gets a start margin of gap.
            layoutParams.setMarginStart(gap);
            addView(indicator, layoutParams);
        }
    }

    public void setCurrent(int index){
        // An out-of-range index or the current one does nothing.
        if (index >= 0 && index < itemCount && index != currentIndex){
            int oldIndex = currentIndex;
            currentIndex = index;
            View oldView = getChildAt(oldIndex);
            View newView = getChildAt(index);
            ValueAnimator widthAnim = ViewUtils.animateInt(indicatorHeight, selectedWidth, 300, null, new ViewUtils.ValueCallback2() {
                @Override
                public void onValue(Object value) {
                    int newWidth = ((Integer)value);
                    newView.getLayoutParams().width = newWidth;
                    // The old marker loses what the new one gains, so the row keeps its width;
                    // example: height 10, selected 20, a value of 14 gives 14 and 16.
                    oldView.getLayoutParams().width = selectedWidth + indicatorHeight - newWidth;
                    // Changing LayoutParams width alone does not relayout, so each frame asks for
                    // one.
                    requestLayout();
                }
            });
            ValueAnimator alphaAnim = ViewUtils.animateFloat(1f, unSelectedAlpha, 300, null, new ViewUtils.ValueCallback2() {
                @Override
                public void onValue(Object value) {
                    float alpha = (Float)value;
                    // Mirrors the old alpha, so the new marker goes from unSelectedAlpha to 1 as
                    // the old goes from 1 to unSelectedAlpha.
                    newView.setAlpha(1f + unSelectedAlpha - alpha);
                    oldView.setAlpha(alpha);
                }
            });
            AnimatorSet set = new AnimatorSet();
            set.playTogether(widthAnim, alphaAnim);
            set.start();
        }
    }
}
