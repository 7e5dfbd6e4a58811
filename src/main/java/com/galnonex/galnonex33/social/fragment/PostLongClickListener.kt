/*
 * Shows an options sheet when a logged-in user with a user id long-presses in the post detail
 * fragment. Copy, report and delete are listed according to the user's rights, and the choice goes
 * to ScFragmentClickHandler along with the pressed view. The view's tag may carry a CommentItem
 * that marks a comment.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import app.dialog.DialogFactory

/**
 * @brief 长按监听
 */
class PostLongClickListener(

    /**
     * @brief 片段
     */
    private val fragment: ScPostDetailFragment
) : View.OnLongClickListener {

    /**
     * @copydoc View.OnLongClickListener.onLongClick
     */
    override fun onLongClick(v: View): Boolean {
        if (AppUtils.isLoggedIn()) {
            val user = SessionCache.user
            if (user != null) {
                val userId = user.userId?.toLong()
                if (userId != null) {
                    val item = v.tag as? ScPostDetailFragment.CommentItem
                    val post = fragment.post
                    // A comment counts as the user's own when its replyTo user id equals the
                    // session user id.
                    val isOwnComment = item != null && item.replyTo != null && userId == item.replyTo!!.userId
                    // Because && binds tighter than ||, delete is offered to the post's owner, or
                    // on the user's own comment even when the post is null.
                    val canDelete = post != null && userId == post.userId || isOwnComment
                    // Copy is always listed first, then report (others' comments), then delete,
                    // giving one to three options.
                    val options = mutableListOf(fragment.getString(R.string.copy))
                    if (!isOwnComment) options.add(fragment.getString(R.string.report))
                    if (canDelete) options.add(fragment.getString(R.string.delete))
                    DialogFactory.showBottomSheetNoTitle(
                        v.context,
                        false,
                        ScFragmentClickHandler(fragment, v),
                        *options.toTypedArray()
                    ).show()
                    return true
                }
            }
        }
        // When there is no login, no user or no user id, returning false leaves the long press
        // unconsumed.
        return false
    }
}
