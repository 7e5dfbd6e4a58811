/*
 * Handles the reply page returned for one comment: page 1 replaces the comment's reply list with a
 * new copy, and later pages append to it. The comment's row is then redrawn. Finish and retry hand
 * back to the fragment's refresh methods.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.bean.ScCommentBean
import app.network.ResponseCallback
import java.util.ArrayList

/**
 * @brief 评论回调
 */
class CommentPageCallback(
    /**
     * @brief 片段
     */
    private val fragment: ScPostDetailFragment,

    /**
     * @brief 评论位置
     */
    private val position: Int,

    /**
     * @brief 评论
     */
    private val comment: ScCommentBean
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
        @Suppress("UNCHECKED_CAST")
        val page = result as ScPageBean<ScCommentBean>?
        if (page != null) {
            val list = page.list
            if (list != null) {
                // Page 1 starts a new list so earlier replies are dropped. A later page is
                // appended, and nothing is added if the comment has no list yet.
                if (page.pageNum == 1) {
                    comment.commentEntities = ArrayList(list)
                } else {
                    val entities = comment.commentEntities
                    entities?.addAll(list)
                }
            }
            // The adapter row adds the header count to the comment position. For example, with one
            // header, the comment at position 3 is row 4.
            fragment.commentAdapter.notifyItemChanged(fragment.commentAdapter.headerLayoutCount + position)
        }
    }
}
