package com.galnonex.galnonex33.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that fits its picture in the view and lets the user zoom it with two fingers
 * (1x to 4x), pan it while zoomed, and double-tap to switch between fitted and 2x.
 */
class ScPinchImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val baseMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomBy(detector.scaleFactor, detector.focusX, detector.focusY)
            return true
        }
    })
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= 1f) return false
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            applyMatrix()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (scale > 1f) zoomMatrix.reset() else zoomBy(2f, e.x, e.y)
            applyMatrix()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()
    })

    /** The current zoom, 1 when the picture is fitted. */
    val scale: Float
        get() = FloatArray(9).also { zoomMatrix.getValues(it) }[Matrix.MSCALE_X]

    init {
        scaleType = ScaleType.MATRIX
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        // The parent constructor calls this before the properties above are set.
        @Suppress("SENSELESS_COMPARISON")
        if (zoomMatrix == null) return
        zoomMatrix.reset()
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) gestureDetector.onTouchEvent(event)
        return true
    }

    private fun zoomBy(factor: Float, focusX: Float, focusY: Float) {
        val target = (scale * factor).coerceIn(1f, MAX_SCALE)
        val applied = target / scale
        zoomMatrix.postScale(applied, applied, focusX, focusY)
        applyMatrix()
    }

    /** Scales and centres the picture inside the view (like fitCenter). */
    private fun fitImage() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        baseMatrix.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        applyMatrix()
    }

    /** Keeps the zoomed picture covering the view where it can, then shows it. */
    private fun applyMatrix() {
        val d = drawable
        if (d != null && d.intrinsicWidth > 0) {
            drawMatrix.set(baseMatrix)
            drawMatrix.postConcat(zoomMatrix)
            val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            drawMatrix.mapRect(rect)
            val dx = when {
                rect.width() <= width -> width / 2f - rect.centerX()
                rect.left > 0 -> -rect.left
                rect.right < width -> width - rect.right
                else -> 0f
            }
            val dy = when {
                rect.height() <= height -> height / 2f - rect.centerY()
                rect.top > 0 -> -rect.top
                rect.bottom < height -> height - rect.bottom
                else -> 0f
            }
            zoomMatrix.postTranslate(dx, dy)
            drawMatrix.postTranslate(dx, dy)
            imageMatrix = drawMatrix
        }
    }

    companion object {
        private const val MAX_SCALE = 4f
    }
}
