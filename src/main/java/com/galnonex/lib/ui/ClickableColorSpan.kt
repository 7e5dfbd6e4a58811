/*
 * Clickable span that forwards taps to an optional listener and draws its text in one fixed color.
 */
package com.galnonex.lib.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableColorSpan(
    val color: Int,
    private val clickListener: View.OnClickListener?
) : ClickableSpan() {

    override fun onClick(widget: View) {
        clickListener?.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Default styling runs first so the color and underline settings below override it.
        super.updateDrawState(ds)
        ds.color = color
        ds.isUnderlineText = false
    }
}
