/*
 * Deletes the comment that a list item refers to. It builds a default request with the fragment as
 * listener, gives it the deleteComment call for the comment's id, attaches the success chain and
 * the two UI refresh actions, and then executes it.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.util.createRequestDefault
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.withCallbacks

// 删除评论
internal class DeleteCommentCallback(
    private val dialogFragment: ScPostDetailFragment
) : (ScPostDetailFragment.CommentItem) -> Unit {
    override fun invoke(commentItem: ScPostDetailFragment.CommentItem) {
        val replyComment = commentItem.replyTo
        val parentBean = commentItem.parentComment
        // An item without replyTo sends no request.
        if (replyComment != null) {
            val commentId = replyComment.commentId
            val onSuccess: (String?) -> Unit = DeleteCommentOnSuccess(parentBean, replyComment, dialogFragment, commentItem)
            val builder = createRequestDefault()
            builder.listener = dialogFragment
            val api = getSharedInstance().deleteComment(commentId)
            builder.withObservable(api)
            // On success, DeleteCommentSuccess first runs DeleteCommentOnSuccess to update the
            // list, then updates the post's counters.
            builder.withCallbacks(
                DeleteCommentSuccess(onSuccess, dialogFragment),
                null,
                RefreshUiLaterAction(dialogFragment),
                RefreshUiAction(dialogFragment)
            )
            builder.build().execute()
        }
    }
}
