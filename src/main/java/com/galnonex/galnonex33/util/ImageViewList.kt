/*
 * Maps a viewer position to one ImageView from a fixed list.
 */
package com.galnonex.galnonex33.util

import android.widget.ImageView
import c2.l_2

class ImageViewList(val imageViews: List<ImageView>) : l_2 {
    override fun a(position: Long): ImageView {
        // Long is narrowed with toInt; an index outside the list throws IndexOutOfBoundsException.
        val imageView = imageViews[position.toInt()]
        return imageView
    }

}
