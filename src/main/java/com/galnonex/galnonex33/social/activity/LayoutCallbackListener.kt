/*
 * Forwards every global layout pass to the given callback; every kind value, including unknown
 * ones, runs the same callback.
 */
package com.galnonex.galnonex33.social.activity

import android.view.ViewTreeObserver

class LayoutCallbackListener(private val callback: () -> Unit, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (kind) {
            0 -> callback.invoke()
            1 -> callback.invoke()
            else -> callback.invoke()
        }
    }
}
