/*
 * Copies the content of the comment that a list item refers to into the clipboard.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.copyToClipboard
import com.galnonex.galnonex33.R

// 复制评论
internal val CopyCommentAction = object : (ScPostDetailFragment.CommentItem) -> Unit {
    override fun invoke(commentItem: ScPostDetailFragment.CommentItem) {
        val replyComment = commentItem.replyTo
        // The success toast appears only when replyTo is set and the copy returns true.
        if (replyComment != null && replyComment.content.copyToClipboard()) { // 剪切板复制
            ViewUtils.showToastResource(R.string.copy_succeed)
        }
    }
}
