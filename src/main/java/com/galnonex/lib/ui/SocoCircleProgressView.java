/*
 * Draws a ring-shaped progress gauge: a background track of maxProgress degrees and a foreground
 * arc of currProgress degrees, both starting at initialPosition. The constructor reads styled
 * attributes and clamps them, onSizeChanged fits the ring into a square and sets the foreground
 * colour or gradient, and onDraw paints the track first and the arc over it. Callers give percents
 * to setProgress or setProgressAnimated, which convert them to degrees of maxProgress; setProgress
 * also reports the percent to progressListener.
 */
package com.galnonex.lib.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.galnonex.lib.R;
import com.galnonex.galnonex33.activity.ScDiagnoseActivity;

public class SocoCircleProgressView extends View {
    public PointF center;              //中心点

    public int viewWidth;

    public int viewHeight;
    public RectF arcBounds;            //圆弧边界


    public int bgColor;                //背景色
    public int foreStartColor;          //前景进度 渐变始颜色
    public int foreEndColor;            //前景进度 渐变终颜色
    public float maxProgress;          //弧度的最大值
    public float progressWidth;       //进度条的宽度,即圆环的宽度
    public float currProgress;         //当前的进度
    public boolean useGradient;        //是否使用渐变效果
    public boolean isCircleCorner;     //进度的两端是否分圆角
    public boolean isSolid;            //是否实心
    public int initialPosition;        //初始化进度开始的位置
    public int animationDuration = 1000; //动画执行时间

    public Paint foregroundPaint;
    public Paint backgroundPaint;
    public ValueAnimator progressAnimator;

    public SocoCircleProgressView(Context context) {
        this(context, null);
    }

    public SocoCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocoCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults when an attribute is absent: a 270-degree track from 135 degrees with 160
        // filled, a 12 px ring, gradient and round ends on, hollow.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SocoCircleProgressView);
        bgColor = typedArray.getColor(R.styleable.SocoCircleProgressView_bgColor, Color.GRAY);
        foreStartColor = typedArray.getColor(R.styleable.SocoCircleProgressView_foreStartColor, Color.BLUE);
        foreEndColor = typedArray.getColor(R.styleable.SocoCircleProgressView_foreEndColor, Color.BLUE);
        maxProgress = typedArray.getInteger(R.styleable.SocoCircleProgressView_maxProgress, 270);
        progressWidth = typedArray.getDimension(R.styleable.SocoCircleProgressView_progressWidth, 12);
        currProgress = typedArray.getInteger(R.styleable.SocoCircleProgressView_currProgress, 160);
        initialPosition = typedArray.getInteger(R.styleable.SocoCircleProgressView_progressInitialPosition, 135);
        useGradient = typedArray.getBoolean(R.styleable.SocoCircleProgressView_useGradient, true);
        isCircleCorner = typedArray.getBoolean(R.styleable.SocoCircleProgressView_isCircleCorner, true);
        isSolid = typedArray.getBoolean(R.styleable.SocoCircleProgressView_isSolid, false);
        animationDuration = typedArray.getInt(R.styleable.SocoCircleProgressView_animationDuration, 1000);
        typedArray.recycle();

        //限定画圆环的最大弧度
        if (!(maxProgress >= 0 && maxProgress < 360)) {
            // Any value outside [0, 360), negatives included, becomes a full circle.
            maxProgress = 360;
        }
        //限定当前进度在[0, 最大弧度]之间
        if (currProgress > maxProgress || currProgress < 0) {
            // Example: max 270 with a current value of 300 gives 270, a full arc.
            currProgress = maxProgress;
        }

        foregroundPaint = new Paint();
        // Foreground colour waits for onSizeChanged, which sets a gradient shader or
        // foreStartColor.
        configurePaint(foregroundPaint, isSolid, isCircleCorner);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(bgColor);
        configurePaint(backgroundPaint, isSolid, isCircleCorner);
    }

    /**
     * 设置画笔
     */
    public void configurePaint(Paint mPaint, boolean isSolid, boolean isCircleCorner) {
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(progressWidth);
        // A solid paint keeps Paint's default fill style, which with onDraw's useCenter set draws
        // filled wedges instead of a ring; stroke width is set either way.
        if (!isSolid) {
            mPaint.setStyle(Paint.Style.STROKE);
        }
        if (isCircleCorner) {
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }
    }

    public void setProgressAnimated(int progress, long time) {
        if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("progress must >=0 && <=100，now progress is " + progress);
        }

        // With time above zero, animates from the current sweep to the target over exactly time
        // ms, decelerating, and does not call the listener here; otherwise setProgress jumps there
        // and notifies the listener.
        if (time > 0) {
            // Example: maxProgress 270 and progress 50 give a 135-degree target.
            float destProgress = maxProgress * progress / 100;
            float currentProgress = currProgress;
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }

            progressAnimator = ValueAnimator.ofFloat(currentProgress, destProgress);
            progressAnimator.addUpdateListener(new CircleProgressUpdater(this));
            progressAnimator.setInterpolator(new DecelerateInterpolator());
            progressAnimator.setDuration(time > 0 ? time : (int) (animationDuration * (Math.abs(destProgress - currentProgress) / maxProgress)));
            progressAnimator.start();

        } else {
            setProgress(progress);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float degrees = initialPosition;
        // Rotating puts angle 0 at initialPosition; with the defaults the track runs clockwise
        // from lower left to lower right, open at the bottom, and the gradient turns too.
        canvas.rotate(degrees, center.x, center.y);

        canvas.drawArc(arcBounds, 0, maxProgress, isSolid, backgroundPaint);
        canvas.drawArc(arcBounds, 0, currProgress, isSolid, foregroundPaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //圆心
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (viewWidth > viewHeight) {
            viewWidth = viewHeight;
        } else {
            viewHeight = viewWidth;
        }
        center = new PointF(viewWidth / 2, viewHeight / 2);

        //设置圆的内切矩形
        float halfOfStitchWidth = progressWidth;
        // The stroke is centred on the oval edge, so a full-width inset leaves half a width of
        // margin; example: side 200, width 12 gives bounds 12 to 188.
        arcBounds = new RectF(halfOfStitchWidth, halfOfStitchWidth, viewWidth - halfOfStitchWidth, viewHeight - halfOfStitchWidth);
        if (useGradient) {
            // Runs diagonally from foreEndColor at top-left to foreStartColor at bottom-right of
            // the square.
            LinearGradient linearGradient = new LinearGradient(0, 0, viewWidth, viewHeight, foreEndColor, foreStartColor, Shader.TileMode.CLAMP);
            foregroundPaint.setShader(linearGradient);
        } else {
            foregroundPaint.setColor(foreStartColor);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.progressListener = listener;
    }

    public OnProgressChangedListener progressListener;

    public interface OnProgressChangedListener {
    }

    /**
     * Sets the sweep at once from a 0 to 100 percent, cancelling any animation, and redraws;
     * outside that range it throws.
     */
    public void setProgress(int progress) {
        if (progress < 0 || progress > 100) {
            throw new IllegalArgumentException("progress must >=0 && <=100，now progress is " + progress);
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        currProgress = maxProgress * progress / 100;
        invalidate();
        // The listener must be a ScDiagnoseActivity, since it is cast to one to receive the
        // percent; any other type throws ClassCastException.
        if (progressListener != null) {
            ((ScDiagnoseActivity) progressListener).updateProgress(progress);
        }
    }

}
