package com.galnonex.galnonex33.fragment

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Page indicator of the banner pager (fragment_banner): one dot per page, the current page's dot
 * drawn in the selected colour and width. ScBannerFragment sets the look through [a].
 */
class BannerIndicatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /** The look: a = style (0 round dots), c = normal colour, d = selected colour, e = gap, f/g = normal/selected dot width. */
    class Options {
        @JvmField var a = 0
        @JvmField var c = 0x5EFFFFFF
        @JvmField var d = -0x1
        @JvmField var e = 18
        @JvmField var f = 18
        @JvmField var g = 18
    }

    var a: Options? = Options()
    private var pageCount = 0
    private var current = 0
    private var pager: ViewPager2? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            current = position
            invalidate()
        }
    }

    /** Follows the pager's pages; call again after the adapter's data changed. */
    fun setupWithViewPager(viewPager: ViewPager2) {
        pager?.unregisterOnPageChangeCallback(callback)
        pager = viewPager
        pageCount = viewPager.adapter?.itemCount ?: 0
        current = viewPager.currentItem
        viewPager.registerOnPageChangeCallback(callback)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val o = a ?: Options()
        val width = if (pageCount == 0) 0 else (pageCount - 1) * (o.f + o.e) + o.g
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(maxOf(o.f, o.g) + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val o = a ?: return
        val total = if (pageCount == 0) 0 else (pageCount - 1) * (o.f + o.e) + o.g
        var x = (width - total) / 2f
        val cy = height / 2f
        for (i in 0 until pageCount) {
            val w = if (i == current) o.g else o.f
            paint.color = if (i == current) o.d else o.c
            val r = o.f / 2f
            canvas.drawRoundRect(x, cy - r, x + w, cy + r, r, r, paint)
            x += w + o.e
        }
    }
}
