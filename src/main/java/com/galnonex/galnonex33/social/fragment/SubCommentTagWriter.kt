/*
 * Stateless singleton that marks a comment item tag as a reply to the given sub comment, under its
 * parent comment, at the given position.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.bean.ScCommentBean

internal object SubCommentTagWriter : (ScPostDetailFragment.CommentItem, ScCommentBean, ScCommentBean, Int) -> Unit {
    override fun invoke(tag: ScPostDetailFragment.CommentItem, subComment: ScCommentBean, parentCommentBean: ScCommentBean, index: Int) {
        tag.replyTo = subComment
        tag.parentComment = parentCommentBean
        tag.position = index
    }
}
