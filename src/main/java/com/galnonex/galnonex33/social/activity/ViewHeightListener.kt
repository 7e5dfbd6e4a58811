/*
 * Sets the wrapped view's layout height in pixels to each value it receives, then requests a new
 * layout so the change takes effect.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import com.galnonex.lib.utils.ViewUtils

class ViewHeightListener(private val view: View, private val kind: Int) :
    ViewUtils.ValueCallback2<Int> {
    override fun onValue(value: Int) {
        val layoutParams = view.layoutParams
        layoutParams.height = value
        view.requestLayout()
    }
}
