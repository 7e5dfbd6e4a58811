/*
 * Paints coverColor over the four corners outside rounded arcs, so the content below looks rounded
 * without being clipped. The radii come from XML attributes, where one shared radius sets the
 * default for each corner. onDraw builds the mask in an offscreen layer: it draws quarter-circle
 * wedges first, then corner squares with SRC_OUT, so only the part of each square outside its
 * wedge keeps color.
 */
package com.galnonex.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.galnonex.lib.R;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class SocoRoundCornerCoverView extends View {

    // Corner radii are in pixels. The one-argument constructor skips loadAttributes, so it leaves
    // every radius at 0 and coverColor transparent.
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius = 0;

    @ColorInt
    public int coverColor;

    public SocoRoundCornerCoverView(Context context) {
        super(context);
    }

    public SocoRoundCornerCoverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public SocoRoundCornerCoverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SocoRoundCornerCoverView);
        int radius = ta.getDimensionPixelSize(R.styleable.SocoRoundCornerCoverView_radius, 0);
        // The shared radius seeds every corner, so a per-corner attribute overrides only its own
        // corner. For example, radius 8px with topLeftRadius 0 gives 0, 8, 8, 8 for top-left,
        // top-right, bottom-left, bottom-right.
        topLeftRadius = bottomLeftRadius = topRightRadius = bottomRightRadius = radius;
        topLeftRadius = ta.getDimensionPixelSize(R.styleable.SocoRoundCornerCoverView_topLeftRadius, radius);
        topRightRadius = ta.getDimensionPixelSize(R.styleable.SocoRoundCornerCoverView_topRightRadius, topRightRadius);
        bottomLeftRadius = ta.getDimensionPixelSize(R.styleable.SocoRoundCornerCoverView_bottomLeftRadius, bottomLeftRadius);
        bottomRightRadius = ta.getDimensionPixelSize(R.styleable.SocoRoundCornerCoverView_bottomRightRadius, bottomRightRadius);
        coverColor = ta.getColor(R.styleable.SocoRoundCornerCoverView_coverColor, Color.BLACK);
        ta.recycle();
    }

    public void setCoverColor(@ColorInt int coverColor) {
        this.coverColor = coverColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero-size view has nothing to cover, and Bitmap.createBitmap rejects zero dimensions.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Paint xPaint = new Paint();
        Paint paint;
        xPaint.setFilterBitmap(false);
        xPaint.setStyle(Paint.Style.FILL);
        // The offscreen layer makes the SRC_OUT pass combine only with the wedges drawn here, not
        // with what is already on the canvas.
        int saveFlags = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        int picWidth = getWidth();
        int picHeight = getHeight();
        Bitmap dst = null;
        if (0 != picWidth && 0 != picHeight) {
            // 创建一个bitmap
            dst = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);
            Canvas dstCanvas = new Canvas(dst);
// 依次绘制四个角的扇形
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xffffcc44);
            // Each wedge is a quarter of the circle inscribed in a 2r square at its corner. With r
            // 20, the top-left wedge is centered at (20, 20) and spans 180 to 270 degrees. Only
            // the wedges' coverage matters to the SRC_OUT pass, not their color.
            dstCanvas.drawArc(new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius), 180, 90, true, paint);
            dstCanvas.drawArc(new RectF(0, getHeight() - 2 * bottomLeftRadius, 2 * bottomLeftRadius, getHeight()), 90, 90, true, paint);
            dstCanvas.drawArc(new RectF(getWidth() - 2 * topRightRadius, 0, getWidth(), 2 * topRightRadius), 270, 90, true, paint);
            dstCanvas.drawArc(new RectF(getWidth() - 2 * bottomRightRadius, getHeight() - 2 * bottomRightRadius, getWidth(), getHeight()), 0, 90, true, paint);
        }
        // 绘制在原来的画布上
        canvas.drawBitmap(dst, 0, 0, xPaint);
        // 改变Xfermode为SRC_OUT
        xPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // 新建一个bitmap
        Bitmap dst1 = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas dstCanvas1 = new Canvas(dst1);
// 在四个角绘制方形
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coverColor);
        // Each square has side r at its corner. With r 20, the square from 0 to 20 minus the wedge
        // leaves only the area outside the arc in coverColor.
        dstCanvas1.drawRect(new RectF(0, 0, topLeftRadius, topLeftRadius), paint);
        dstCanvas1.drawRect(new RectF(0, getHeight() - bottomLeftRadius, bottomLeftRadius, getHeight()), paint);
        dstCanvas1.drawRect(new RectF(getWidth() - topRightRadius, 0, getWidth(), topRightRadius), paint);
        dstCanvas1.drawRect(new RectF(getWidth() - bottomRightRadius, getHeight() - bottomRightRadius, getWidth(), getHeight()), paint);
// 最后绘制到源图像相同大小的画布上
        canvas.drawBitmap(dst1, 0, 0, xPaint);
        // 不要忘记复位Xfermode
        xPaint.setXfermode(null);
        // 还原画布
        canvas.restoreToCount(saveFlags);
    }
}
