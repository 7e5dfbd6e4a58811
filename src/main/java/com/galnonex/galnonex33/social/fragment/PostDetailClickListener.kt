/*
 * Routes post detail clicks by kind. Kind 0 likes the post only when checkLogin returns false,
 * kind 1 opens the share dialog, and any other kind goes back through the host activity.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.galnonex.galnonex33.util.AppUtils

internal class PostDetailClickListener(
    private val fragment: ScPostDetailFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                if (!AppUtils.checkLogin(view!!.context)) {
                    fragment.likePost()
                }
            }

            1 -> fragment.showShareDialog(view!!.context)
            else -> fragment.activity?.onBackPressed()
        }
    }
}
