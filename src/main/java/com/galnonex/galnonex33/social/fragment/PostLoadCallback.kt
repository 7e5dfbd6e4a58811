/*
 * Receives the loaded post for the detail fragment. A null result shows the offline toast and
 * closes the activity. Otherwise the post is stored, bound to the views, and its first comment
 * page is requested.
 */
package com.galnonex.galnonex33.social.fragment

import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPostBean
import app.network.ResponseCallback

/**
 * @brief 加载内容详情
 */
class PostLoadCallback(

    private val fragment: ScPostDetailFragment
): ResponseCallback<Any?>() {

    /**
     * @copydoc ResponseCallback.onFinish
     */
    override fun onFinish() {
        super.onFinish()
        // Stops the pull-to-refresh spinner once the request finishes.
        fragment.binding.refreshLayout.run { isRefreshing = false }
    }

    /**
     * @copydoc ResponseCallback.onSuccess
     */
    override fun onSuccess(result: Any?) {
        val post = result as ScPostBean?
        if (post == null) {
            ViewUtils.showToastResource(R.string.post_offline)
            fragment.activity?.finish()
        } else {
            fragment.post = post
            fragment.bindPost()
            fragment.loadComments(1)
        }
    }
}
