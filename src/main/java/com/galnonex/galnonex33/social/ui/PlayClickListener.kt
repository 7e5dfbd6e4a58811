/*
 * Click handler that starts playback on the given ScPlayerView; whichever stage value it carries,
 * a click calls play().
 */
package com.galnonex.galnonex33.social.ui

import android.view.View

class PlayClickListener(
    private val playerView: ScPlayerView,
    private val stage: Int
) : View.OnClickListener {

    override fun onClick(p: View)
    {
        when (stage) {
            0 -> {
                playerView.play()
            }
            else -> {
                playerView.play()
            }
        }
    }
}
