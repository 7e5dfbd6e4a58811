/*
 * Walks through a first-run guide of four full-screen images in a ViewPager and sends the user to
 * ScHomeActivity from a go button. The base onCreate calls initView, which tints both system bars
 * with the grey mask and lifts the button above the navigation bar. It then builds the pager
 * adapter and a page listener that shows the button only on the last page, and fills the
 * DotsIndicator with one dot per page by hand. A tap on the button reaches onClicked through the
 * base onClick, which drops double clicks first.
 */
package com.galnonex.galnonex33.activity

import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.afollestad.viewpagerdots.DotsIndicator
import com.galnonex.lib.utils.ActivityStack
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.lib.utils.SystemBars

class ScGuideActivity : ScBaseActivity() {

    @DrawableRes
    var guideImages = intArrayOf(R.drawable.guide_0, R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3)
    lateinit var viewPager: ViewPager

    override fun onClicked(v: View) {
        if (v.id == R.id.textView_go) {
            startActivity(Intent(this, ScHomeActivity::class.java))
            ActivityStack.finishAllExcept(ScHomeActivity::class.java)
        }
    }

    override fun initView() {
        setClickListeners(R.id.textView_go)
        val drawable = ColorDrawable(resources.getColor(R.color.grey_mask))
        SystemBars.with(this).apply {
            statusBarFitWindow = false
            statusBarBackground = drawable
            if (!statusBarFallbackSet) statusBarFallback = drawable
            statusBarFallback = drawable
            statusBarFallbackSet = true
            statusBarLight = true
            navigationBarLight = false
            navigationBarBackground = drawable
            if (!navigationBarFallbackSet) navigationBarFallback = drawable
            navigationBarFallback = drawable
            navigationBarFallbackSet = true
        }.build().apply()

        findView<View>(R.id.textView_go)?.apply {
            // The bottom margin is the navigation bar height plus 15 dp in pixels. For example, a
            // 63 px bar and a 45 px result from dpToPx give 108 px.
            val margin = ViewUtils.getNavigationBarHeight(this@ScGuideActivity) +
                    ViewUtils.dpToPx(this@ScGuideActivity, 15f)

            (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.bottomMargin = margin
                requestLayout()
            }
        }
        viewPager = findView<ViewPager>(R.id.viewPager)!!
        val adapter = object : PagerAdapter() {
            // The page count follows guideImages, so the dots built below and the last-page check
            // follow it too.
            override fun getCount(): Int {
                return guideImages.size
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough here.
                return view === `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // The page is inflated without attaching it and then added to the container by
                // hand. destroyItem removes that same view.
                val itemView = LayoutInflater.from(this@ScGuideActivity).inflate(R.layout.item_guide, viewPager, false)
                itemView.findViewById<ImageView>(com.example.overseagrapher.R.id.imageView).setImageResource(guideImages[position])
                container.addView(itemView)
                return itemView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // With four images the last index is 3. Leaving that page fades the button out
                // with 300L and 0L and ends in INVISIBLE, so the button keeps its space in the
                // layout. ViewPager does not report the starting page to this listener, so the
                // button's first state comes from the layout.
                if (position == adapter.count - 1) {
                    findView<View>(R.id.textView_go)?.apply {
                        ViewUtils.fadeIn(this)
                    }
                } else {
                    findView<View>(R.id.textView_go)?.apply {
                        ViewUtils.fadeOutAndSetVisibility(this, 300L, 0L, View.INVISIBLE)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Attach the dots indicator to the pager and create one dot per page.
        val indicator = findView(R.id.indicator, DotsIndicator::class.java)!!
        val pager = viewPager
        indicator.a = pager
        if (pager.adapter != null) {
            indicator.k = -1
            indicator.removeAllViews()
            val count = indicator.a!!.adapter?.count ?: 0
            for (position in 0 until count) {
                val background = if (indicator.b() == position) indicator.e else indicator.f
                val animator: Animator = if (indicator.b() == position) indicator.i else indicator.j
                val orientation = indicator.orientation
                // A running animator is ended and cancelled before it is retargeted to the new
                // dot.
                if (animator.isRunning) {
                    animator.end()
                    animator.cancel()
                }
                val dot = View(indicator.context)
                var dotDrawable: Drawable? = ContextCompat.getDrawable(indicator.context, background)
                val tint = indicator.p
                // A zero tint leaves the drawable as loaded. Any other value wraps the drawable
                // and applies that tint.
                if (tint != 0) {
                    dotDrawable = dotDrawable?.let {
                        val wrapped = DrawableCompat.wrap(it)
                        DrawableCompat.setTint(wrapped, tint)
                        wrapped
                    }
                }
                dot.background = dotDrawable
                indicator.addView(dot, indicator.c, indicator.d)
                val params = dot.layoutParams as LinearLayout.LayoutParams
                // The same spacing goes on both sides of each dot along the indicator's
                // orientation.
                if (orientation == LinearLayout.HORIZONTAL) {
                    params.leftMargin = indicator.b
                    params.rightMargin = indicator.b
                } else {
                    params.topMargin = indicator.b
                    params.bottomMargin = indicator.b
                }
                dot.layoutParams = params
                animator.setTarget(dot)
                animator.start()
            }
            // Removing the listener before adding it keeps it from being registered twice if this
            // code runs again. Calling onPageSelected with the current item then matches the dots
            // to the page shown.
            pager.removeOnPageChangeListener(indicator.q)
            pager.addOnPageChangeListener(indicator.q)
            indicator.q.onPageSelected(pager.currentItem)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guide
    }
}
