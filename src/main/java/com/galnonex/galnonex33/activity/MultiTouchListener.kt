package com.galnonex.galnonex33.activity

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui2.ViewTaskRunnable
import com.galnonex.galnonex33.social.fragment.ScShootFragment

/**
 * Touch listener with two uses, chosen by the constructor:
 * - the shutter button of [ScShootFragment]: the gesture detector tells a tap (photo) from a long
 *   press (start recording); lifting the finger or a cancelled touch ends a running recording;
 * - the riding statistics list: when the finger lifts, the snap listener (which removes itself
 *   once it has snapped) is added again, so the list snaps after this scroll settles.
 */
class MultiTouchListener : View.OnTouchListener {
    private val fragment: ScShootFragment?
    private val gestureDetector: GestureDetector?
    private val activity: ScRidingStatisticsActivity?
    private val snapListener: RecyclerView.OnScrollListener?

    constructor(fragment: ScShootFragment, gestureDetector: GestureDetector) {
        this.fragment = fragment
        this.gestureDetector = gestureDetector
        this.activity = null
        this.snapListener = null
    }

    constructor(activity: ScRidingStatisticsActivity, snapListener: RecyclerView.OnScrollListener) {
        this.fragment = null
        this.gestureDetector = null
        this.activity = activity
        this.snapListener = snapListener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val ended = event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL
        if (activity != null && snapListener != null) {
            if (ended) {
                // Removed first, so the listener is never registered twice.
                activity.recyclerView.removeOnScrollListener(snapListener)
                activity.recyclerView.addOnScrollListener(snapListener)
            }
            // The list handles the touch itself.
            return false
        }
        val handled = gestureDetector!!.onTouchEvent(event)
        if (ended) ViewTaskRunnable(fragment!!).run()
        return handled || event.actionMasked == MotionEvent.ACTION_DOWN
    }
}
