/*
 * Runs one of two deferred home-screen actions, chosen by rnType: 0 stretches the battery-percent
 * bar to the current width of its background view, and any other value shows the swipe-refresh
 * spinner and asks the fragment to reload.
 */
package com.galnonex.galnonex33.fragment

import com.galnonex.lib.ui.SocoSwipeRefreshLayout
import com.galnonex.galnonex33.R

class HomeRefreshRunnable(private val homeFragment: ScHomeFragment, private val rnType: Int) : Runnable {

    override fun run() {
        if (rnType == 0) {
            val batteryPercent = homeFragment.findViewCached<android.view.View>(R.id.view_batteryPercent)!!
            // Needs the background already measured, because before layout its width is 0.
            val backgroundWidth = homeFragment.findViewCached<android.view.View>(R.id.view_batteryPercentBackground)!!.width
            batteryPercent.layoutParams.width = backgroundWidth
            batteryPercent.requestLayout()
        } else if (rnType == 1) {
            (homeFragment.findViewCached<android.view.View>(R.id.swipeRefreshLayout) as SocoSwipeRefreshLayout).isRefreshing = true
            homeFragment.onRefresh()
        } else {
            (homeFragment.findViewCached<android.view.View>(R.id.swipeRefreshLayout) as SocoSwipeRefreshLayout).isRefreshing = true
            homeFragment.onRefresh()
        }
    }
}
