package com.galnonex.galnonex33.activity

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.ui2.ViewTaskRunnable
import com.galnonex.galnonex33.social.fragment.ScShootFragment

/**
 * Touches of the shutter button: the gesture detector tells a tap (photo) from a long press
 * (start recording); lifting the finger or a cancelled touch ends a running recording.
 */
class MultiTouchListener(
    private val fragment: ScShootFragment,
    private val gestureDetector: GestureDetector
) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> ViewTaskRunnable(fragment).run()
        }
        return handled || event.actionMasked == MotionEvent.ACTION_DOWN
    }
}
