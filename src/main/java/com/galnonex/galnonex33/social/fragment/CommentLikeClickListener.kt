/*
 * Handles two kinds of click in the post detail page. Kind 0 opens the comment input as a reply,
 * storing the parent comment and its id on the fragment first. Kind 1 sends a praise request for
 * the comment and hands the response to PraiseCallback together with the row's view holder.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.social.bean.ScCommentBean
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.createRequest
import app.network.ApiClient

/**
 * extra is the view holder for kind 1 and the replied-to comment for kind 0; onClick casts it back
 * by kind.
 */
internal class CommentLikeClickListener private constructor(
    private val kind: Int,
    private val fragment: ScPostDetailFragment,
    private val comment: ScCommentBean,
    private val extra: Any,
) : View.OnClickListener {
    constructor(
        fragment: ScPostDetailFragment,
        comment: ScCommentBean,
        holder: BaseViewHolder,
    ) : this(kind = 1, fragment = fragment, comment = comment, extra = holder)

    constructor(
        fragment: ScPostDetailFragment,
        parentComment: ScCommentBean,
        comment: ScCommentBean,
    ) : this(kind = 0, fragment = fragment, comment = parentComment, extra = comment)

    override fun onClick(view: View?) {
        if (kind == 0) {
            fragment.selectedComment = comment
            fragment.lastContentId = comment.commentId
            fragment.showCommentInput(extra as ScCommentBean)
        } else {
            // The praise request is sent only when checkLogin returns false, and the view must not
            // be null.
            if (!AppUtils.checkLogin(view!!.context)) {
                val callback = PraiseCallback(fragment, comment, extra as BaseViewHolder)
                val builder = fragment.createRequest()
                val call = ApiClient.getInstance().praiseComment(comment.commentId)
                builder.withObservable(call)
                builder.callback = callback
                builder.build().execute()
            }
        }
    }
}
