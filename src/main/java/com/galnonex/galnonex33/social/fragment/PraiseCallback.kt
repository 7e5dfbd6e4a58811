/*
 * Applies the result of a praise request to a comment and redraws its row. A status of 1 adds one
 * praise and marks the comment as praised. Any other status, null included, removes one praise and
 * clears the mark. Finish and retry use the fragment's refresh methods.
 */
package com.galnonex.galnonex33.social.fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.social.bean.ScCommentBean
import app.network.ResponseCallback

/**
 * @brief 点赞回调
 */
class PraiseCallback(
    /**
     * @brief 片段
     */
    private val fragment: ScPostDetailFragment,
    /**
     * @brief 评论
     */
    private val comment: ScCommentBean,
    /**
     * @brief Holder
     */
    private val holder: BaseViewHolder
) : ResponseCallback<Any?>() {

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
        val status = result as Int?
        if (status == null || status != 1) {
            comment.run {
                praiseNum = praiseNum.minus(1)
                userPraise = false
            }
        } else {
            comment.run {
                this.praiseNum = praiseNum.plus(1)
                this.userPraise = true
            }
        }
        // The row comes from the holder's absolute adapter position, so header rows are already
        // counted.
        fragment.commentAdapter.notifyItemChanged(this.holder.absoluteAdapterPosition)
    }
}
