/*
 * Sets the topic screen's swipe-refresh spinner: mode 0 shows it and any other mode hides it, so
 * either change can be handed over as a Runnable.
 */
package com.galnonex.galnonex33.social.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galnonex.galnonex33.R

class TopicRefreshRunnable(
    private val topicActivity: ScTopicActivity,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                topicActivity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            }
            else -> {
                topicActivity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        }
    }
}
