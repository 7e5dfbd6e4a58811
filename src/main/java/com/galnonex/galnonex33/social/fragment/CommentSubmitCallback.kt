/*
 * Completes a comment submission once the server returns the new comment. The input box and
 * mention state are cleared. The reply is then prepended to the selected comment's replies, or a
 * top-level comment is inserted at the head of the list. Finally the footer is removed, the list
 * is redrawn, and the post's comment count goes up by one. Finish and retry delegate to the
 * fragment's refresh methods.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.social.bean.ScCommentBean
import app.network.ResponseCallback

/**
 * @brief 提交评论回调
 */
class CommentSubmitCallback(

    private val fragment: ScPostDetailFragment
): ResponseCallback<Any?>() {

    /**
     * @copydoc ResponseCallback.onFinish
     */
    override fun onFinish() {
        fragment.refreshUi()
    }

    /**
     * @copydoc ResponseCallback.onRetry
     */
    override fun onRetry() {
        fragment.refreshUiLater()
    }

    /**
     * @copydoc ResponseCallback.onSuccess
     */
    override fun onSuccess(result: Any?) {
        val comment = result as ScCommentBean?
        if (comment != null) {
            fragment.binding.run {
                // The mention watcher is detached while the text is cleared so the reset does not
                // trigger it, and it is reattached only after the spans are emptied.
                etComment.removeTextChangedListener(fragment.mentionWatcher)
                etComment.setText("")
                fragment.mentionSpans.clear()
                etComment.addTextChangedListener(fragment.mentionWatcher)
                ViewUtils.hideKeyboard(etComment)
            }
            val selected = fragment.selectedComment
            if (selected != null) {
                // The new reply goes first, ahead of any replies already loaded.
                val replies = arrayListOf(comment)
                val entities = selected.commentEntities
                entities?.let { replies.addAll(it) }
                selected.commentEntities = replies
                selected.replyNum = selected.replyNum.plus(1)
            } else {
                fragment.commentAdapter.addData(0, comment)
            }
            fragment.commentAdapter.removeAllFooterView()
            fragment.commentAdapter.notifyDataSetChanged()
            fragment.post?.let { it.comment = it.comment.plus(1) }
            fragment.updateEmptyView()
            fragment.updateCounts()
        }
    }
}
