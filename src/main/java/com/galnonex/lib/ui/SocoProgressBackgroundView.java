/*
 * Fills the view from its left edge to progress percent of its width in backgroundPaint's colour,
 * changeable with setColor. setProgress animates to a new value over duration, default 1000 ms,
 * through MarginAnimationUpdater, and setProgressImmediately sets it and redraws at once.
 */
package com.galnonex.lib.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;


public class SocoProgressBackgroundView extends View {
    public long duration;
    public final Paint backgroundPaint = new Paint();
    public final RectF progressRect;
    public int progress;
    public ValueAnimator progressAnimator;
    public static final int DEFAULT_VALUE = 0;

    public SocoProgressBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(0x33FFFFFF);
        setDuration(1000);
        progressRect = new RectF();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Example: progress 50 on a 300 px view fills 0 to 150; the float cast keeps the fraction.
        progressRect.set(0, 0, (float) progress * getWidth() / 100, getHeight());
        progressRect.toString();
        canvas.drawRect(progressRect, backgroundPaint);
    }


    /**
     * A running animation is cancelled first, and the new one starts from the stored progress.
     */
    public void setProgress(int progress) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(
                this.progress,
                progress);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new MarginAnimationUpdater(this));
        progressAnimator.start();
    }

    public void setProgressImmediately(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Takes a colour resource id, not a colour value.
     */
    public void setColor(@ColorRes int res) {
        backgroundPaint.setColor(getResources().getColor(res));
    }
}
