/*
 * Writes the holder's current absolute adapter position and the comment being replied to into a
 * comment item tag, so a later reply knows its row and target.
 */
package com.galnonex.galnonex33.social.fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.social.bean.ScCommentBean

internal class CommentItemTagSetter(private val helper: BaseViewHolder, private val commentBean: ScCommentBean) : (ScPostDetailFragment.CommentItem) -> Unit {
    override fun invoke(tag: ScPostDetailFragment.CommentItem) {
        tag.position = this.helper.absoluteAdapterPosition
        tag.replyTo = this.commentBean
    }
}
