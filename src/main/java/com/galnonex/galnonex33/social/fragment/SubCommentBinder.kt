/*
 * Binds one sub comment into its reply row. It records the row index and reply target on the tag
 * and lets the fragment render the comment. It then adjusts the author line and attaches a click
 * handler.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScCommentBean

internal class SubCommentBinder(
    private val index: Int,
    private val subComment: ScCommentBean,
    private val fragment: ScPostDetailFragment,
    // 父评论Bean
    private val commentBean: ScCommentBean
) : (ScPostDetailFragment.CommentItem) -> Unit {
    override fun invoke(tag: ScPostDetailFragment.CommentItem) {
        tag.position = index
        tag.replyTo = subComment
        // The name override below runs after this generic rendering, so the reply-specific text is
        // what remains.
        fragment.convertComment(tag.helper, subComment, true)
        val replyCommentId = subComment.replyCommentId
        val parentCommentId = commentBean.commentId
        // A reply to another sub comment shows "user@repliedUser"
        if (replyCommentId == null || replyCommentId != parentCommentId) {
            // The condition also holds when replyCommentId is null, so a sub comment without a
            // reply id gets the combined name as well. In that case the author badge is hidden.
            tag.helper.setText(
                2131363282,
                "${subComment.userName}@${subComment.replyUserName}"
            ).setVisible(R.id.textView_author, false)
        }
        val itemView = tag.helper.getView<View>(R.id.linear_layout_sub_item)
        // A new click handler is built on each bind, bound to the sub comment shown at that
        // moment.
        itemView.setOnClickListener(SubCommentClickListener(fragment, subComment))
    }
}
