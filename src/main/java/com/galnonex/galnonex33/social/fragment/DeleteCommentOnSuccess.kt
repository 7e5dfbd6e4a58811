/*
 * Updates the comment list after a delete. A reply is taken out of its parent's nested list and
 * the parent's row is redrawn; otherwise the deleted comment's own row is removed.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.bean.ScCommentBean

internal class DeleteCommentOnSuccess(
    private val parentBean: ScCommentBean?,
    private val commentBean: ScCommentBean,
    private val dialogFragment: ScPostDetailFragment,
    private val commentItem: ScPostDetailFragment.CommentItem
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        if (parentBean != null) {
            parentBean.replyNum = parentBean.replyNum - 1
            parentBean.commentEntities?.remove(commentBean)
            val adapter = dialogFragment.commentAdapter
            // Looks for the parent row by identity first, then by equality. The adapter position
            // adds the header rows, so with one header a parent at data index 2 is row 3. If
            // neither loop finds the parent, no row is notified.
            var i = 0
            val size = adapter.data.size
            while (i < size) {
                if (adapter.data[i] === parentBean) {
                    adapter.notifyItemChanged(adapter.headerLayoutCount + i)
                    return
                }
                ++i
            }
            var j = 0
            val length = adapter.data.size
            while (j < length) {
                if (adapter.data[j] == parentBean) {
                    adapter.notifyItemChanged(adapter.headerLayoutCount + j)
                    return
                }
                ++j
            }
        } else {
            // position counts header rows. With 1 header and position 3, data index 2 is removed;
            // remove() notifies the list itself.
            dialogFragment.commentAdapter.remove(commentItem.position - dialogFragment.commentAdapter.headerLayoutCount)
        }
    }
}
