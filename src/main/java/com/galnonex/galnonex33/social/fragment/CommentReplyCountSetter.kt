/*
 * Shows the expand-replies label under a comment only when it has more than two replies, and hides
 * it otherwise.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import android.widget.TextView
import com.galnonex.galnonex33.social.bean.ScCommentBean

internal class CommentReplyCountSetter(private val commentBean: ScCommentBean,
                                       private val subComments: ArrayList<ScCommentBean>?) : (TextView) -> Unit {
    override fun invoke(setView: TextView) {
        if (this.commentBean.replyNum > 2) {
            // If more than two sub comments are already loaded, the label is a generic "show
            // more". Otherwise it counts the replies beyond the first two, so replyNum 5 reads 3.
            setView.text = if ((this.subComments?.size ?: 0) > 2) {
                "展开更多"
            } else {
                "展开" + (this.commentBean.replyNum - 2) + "条回复"
            }
            setView.visibility = View.VISIBLE
        } else {
            setView.visibility = View.GONE
        }
    }
}
