/*
 * Glide target that puts a downloaded bitmap into a LevelListDrawable shown in the text view of
 * the given HtmlImageGetter, then makes that text view lay out again.
 */
package com.galnonex.galnonex33.social.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galnonex.lib.utils.getAppContext
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R

class LevelDrawableTarget(
    private val levelDrawable: LevelListDrawable,
    private val getter: ScPostDetailFragment.HtmlImageGetter
) : CustomTarget<Bitmap>() {
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        val bitmap = resource
        val drawable = BitmapDrawable(getAppContext().resources, bitmap)
        // The bitmap alone takes level 1, and setting the level to 1 below switches the list to
        // it.
        levelDrawable.addLevel(1, 1, drawable)
        // The width is the screen width minus twice dp15, and the height keeps the aspect ratio
        // using integer math. For example, with width 990 and a 600×400 bitmap, the height is
        // 400*990/600 = 660.
        val width = getScreenWidth() - getDimensionPixelSize(R.dimen.dp15) * 2
        val height = bitmap.height * width / bitmap.width
        levelDrawable.setBounds(0, 0, width, height)
        levelDrawable.level = 1
        val t1 = getter.textView.text
        getter.textView.text = t1 // re-set the text so the loaded image is laid out
        getter.textView.refreshDrawableState()
    }

    override fun onLoadCleared(
        drawable: Drawable?
    ) {
    }
}
