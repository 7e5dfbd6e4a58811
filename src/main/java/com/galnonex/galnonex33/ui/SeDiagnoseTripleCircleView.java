/*
 * Draws three concentric stroked circles centred in the view, one for each radius field, all in
 * the same blue with a 1px anti-aliased stroke. onDraw recomputes each circle's bounds from the
 * current width, height and radius, so setting a radius field and invalidating redraws that circle
 * at the new size.
 */
package com.galnonex.galnonex33.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public class SeDiagnoseTripleCircleView extends View {
    public static final int defaultOffset = 0;
    // 绘制时所在的矩形区域，避免在绘制期间频繁地创建对象
    public RectF outerRect, middleRect, innerRect;
    public Paint outerPaint = new Paint(), middlePaint = new Paint(), innerPaint = new Paint();
    public int outerRadius, middleRadius, innerRadius;
    /**
     * 80dp in pixels, computed from the application context when the field is initialised, before
     * the constructor body runs.
     */
    public int defaultRadius = ViewUtils.dpToPx(AppInfo.application, 80.0F);
    public ValueAnimator outerAnimator, middleAnimator, innerAnimator;

    public SeDiagnoseTripleCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SeDiagnoseTripleCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    /**
     * 用指定的半径画圆
     */
    public void drawCircle(Canvas canvas, int radius, RectF rectF, Paint p) {
        // Builds a square of side 2 * radius around the view centre; a 200x300 view with radius 50
        // gives left 50, top 100, right 150, bottom 200.
        rectF.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // A 360-degree arc with useCenter false and a stroke paint draws just the ring outline.
        canvas.drawArc(rectF, 0, 360, false, p);
    }


    /**
     * 初始化画笔
     */
    public void initPaints() {
        // 外圆配置
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(getResources().getColor(R.color.blue_357CE9));
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setStrokeWidth(1);

        // 中圆配置
        middlePaint.setAntiAlias(true);
        middlePaint.setColor(getResources().getColor(R.color.blue_357CE9));
        middlePaint.setStyle(Paint.Style.STROKE);
        middlePaint.setStrokeWidth(1);

        // 内圆配置
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(getResources().getColor(R.color.blue_357CE9));
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(1);

        // The rects are allocated once here and reused by drawCircle on every draw.
        outerRect = new RectF();
        middleRect = new RectF();
        innerRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCircle(canvas, outerRadius, outerRect, outerPaint);
        drawCircle(canvas, middleRadius, middleRect, middlePaint);
        drawCircle(canvas, innerRadius, innerRect, innerPaint);
    }
}
