/*
 * Declares a host that owns a list of player views; the helpers either pause each view or pause,
 * release and remove each one, leaving the list empty.
 */
package com.galnonex.galnonex33.social.util

import com.galnonex.galnonex33.social.ui.ScPlayerView

interface PlayerViewHost {
    val playerViews: ArrayList<ScPlayerView>
    fun pauseAll()

    fun addPlayerView(playerView: ScPlayerView): Boolean

    object PlayerViewHostHelper {
        fun releaseAllPlayers(playerViewHost: PlayerViewHost) {
            // Going from the last index down keeps removeAt from shifting entries not yet visited.
            for (index in playerViewHost.playerViews.size - 1 downTo 0) {
                val playerView = playerViewHost.playerViews[index]
                playerView.pausePlayback()
                playerView.releasePlayer()
                playerViewHost.playerViews.removeAt(index)
            }
        }

        fun pauseAllPlayers(playerViewHost: PlayerViewHost) {
            for (playerView in playerViewHost.playerViews) {
                playerView.pausePlayback()
            }
        }
    }
}
