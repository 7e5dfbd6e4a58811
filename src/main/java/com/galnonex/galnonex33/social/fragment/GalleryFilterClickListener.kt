/*
 * Asks the gallery fragment to smooth-scroll with a mode index. Modes 0 and 1 pass through
 * unchanged, and any other value is sent as 2.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import android.view.View

internal class GalleryFilterClickListener(
    private val fragment: ScGalleryFragment,
    private val context: Context,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> fragment.smoothScrollToTop(context, 0)
            1 -> fragment.smoothScrollToTop(context, 1)
            else -> fragment.smoothScrollToTop(context, 2)
        }
    }
}
