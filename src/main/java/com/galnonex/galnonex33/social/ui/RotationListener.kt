/*
 * Applies each animated angle, 0 to 360 degrees in ScPlayerView, to the progress image's rotation,
 * so the loading indicator spins.
 */
package com.galnonex.galnonex33.social.ui

import android.widget.ImageView
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R

class RotationListener(
    private val playerView: ScPlayerView
) : ViewUtils.ValueCallback2<Float> {

    override fun onValue(value: Float)
    {
        playerView.findViewById<ImageView>(R.id.imageView_progress).rotation = value
    }
}
