/*
 * Reacts to ExoPlayer state changes for one ScPlayerView. Once playback is requested and ready, it
 * hides the cover and the spinner and stops the spin animation. When playback ends, it rewinds to
 * the start. When playback is not requested, it hides the controller and shows the play button
 * again.
 */
package com.galnonex.galnonex33.social.ui

import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.galnonex.galnonex33.R

class PlayerEventListener(
    private val playerView: ScPlayerView,
    private val player: SimpleExoPlayer
) : Player.Listener {

    override fun onPlayerStateChanged(
        playWhenReady: Boolean,
        playbackState: Int
    )
    {
        if (playWhenReady && playbackState == Player.STATE_READY) {
            // media actually playing
            playerView.findViewById<ImageView>(R.id.imageView_cover).visibility = View.GONE
            playerView.findViewById<ImageView>(R.id.imageView_progress).visibility = View.GONE
            playerView.rotateAnimation.cancel()
        } else if (playWhenReady) {
            // not ready yet: rewind once playback has ended
            if (playbackState == Player.STATE_ENDED) {
                player.pause()
                // Pausing before seeking to 0 leaves the clip parked at its start, so the next
                // play() restarts it from the beginning.
                player.seekTo(0L)
                playerView.findViewById<StyledPlayerView>(R.id.exoPlayer).hideController()
                playerView.showPlayButton()
            }
        } else {
            // playback paused or stopped
            playerView.findViewById<StyledPlayerView>(R.id.exoPlayer).hideController()
            playerView.showPlayButton()
        }
    }
}
