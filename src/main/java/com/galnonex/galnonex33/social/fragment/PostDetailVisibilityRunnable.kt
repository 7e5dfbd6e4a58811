/*
 * Toggles the post detail loading indicator. Kind 0 cancels the fragment's animator and hides
 * loadingView, and any other kind starts the animator and shows it.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.galnonex.galnonex33.databinding.FragmentPostDetailBinding

internal class PostDetailVisibilityRunnable(
    private val fragment: ScPostDetailFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 0) {
            fragment.getAnimator().cancel()
            fragment.binding.loadingView.visibility = View.GONE
        } else {
            fragment.getAnimator().start()
            fragment.binding.loadingView.visibility = View.VISIBLE
        }
    }
}
