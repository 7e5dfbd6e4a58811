/*
 * A recycler view that takes focus and hides the keyboard on each touch-down. It drops the gesture
 * entirely when it starts over empty space with no child under the finger.
 */
package com.galnonex.galnonex33.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.galnonex.lib.utils.ViewUtils

class ScPostMoodRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context!!, attrs, defStyle) {}
    constructor(context: Context, attrs: AttributeSet) : super(context!!, attrs) {}
    constructor(context: Context) : super(context) {}

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            requestFocus()
            ViewUtils.hideKeyboard(this)
            // Returning false here means the view does not take the down event, so the rest of
            // that gesture is not sent to it.
            if (findChildViewUnder(event.x, event.y) == null) {
                return false
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
