/*
 * Holds the same captured values as SubCommentTagBinder1 and likewise passes the tag, sub comment,
 * parent and index to setTag, so the two behave identically.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.bean.ScCommentBean

internal class SubCommentTagBinder2(private val setTag: (ScPostDetailFragment.CommentItem, ScCommentBean, ScCommentBean, Int) -> Unit,
                                    private val subComment: ScCommentBean,
                                    private val parentCommentBean: ScCommentBean,
                                    private val index: Int) : (ScPostDetailFragment.CommentItem) -> Unit {
    override fun invoke(tag: ScPostDetailFragment.CommentItem) {
        setTag.invoke(tag, subComment, parentCommentBean, index)
    }
}
