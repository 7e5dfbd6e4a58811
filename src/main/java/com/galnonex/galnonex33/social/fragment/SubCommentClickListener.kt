package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.galnonex.galnonex33.social.bean.ScCommentBean
import com.galnonex.galnonex33.util.AppUtils

/**
 * Tap on a reply under a comment: starts a reply to that reply. The parent comment (the one the
 * new reply is filed under) is the one the reply view's tag holds.
 */
class SubCommentClickListener(
    private val fragment: ScPostDetailFragment,
    private val subComment: ScCommentBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtils.checkLogin(view.context)) return
        val parent = (view.tag as? ScPostDetailFragment.CommentItem)?.parentComment
        fragment.selectedComment = parent ?: subComment
        fragment.lastContentId = fragment.selectedComment?.commentId
        fragment.showCommentInput(subComment)
    }
}
