/*
 * Mode 0 queues a mode-1 copy of itself on the UI thread, which turns the swipe-refresh spinner
 * on, and then calls the activity's locate(). Any other mode only turns the spinner on.
 */
package com.galnonex.galnonex33.social.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galnonex.galnonex33.R

class ChooseLocationRunnable(
    private val activity: ScChooseLocationActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val activity = this.activity
                // runOnUiThread runs at once when already on the UI thread and otherwise queues,
                // so locate() may start before the spinner shows.
                activity.runOnUiThread(ChooseLocationRunnable(activity, 1))
                activity.locate()
            }
            else -> {
                val activity = this.activity
                activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            }
        }
    }
}
