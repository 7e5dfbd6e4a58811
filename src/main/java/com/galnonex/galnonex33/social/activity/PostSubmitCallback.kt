/*
 * Runs after a post is submitted. It shows a success toast and removes the saved draft. For a new
 * post it then closes the editor. For an edit it fetches the post again by contentId and hands it
 * to PostResultCallback, which returns the post and finishes the activity.
 */
package com.galnonex.galnonex33.social.activity

import app.network.ApiClient
import app.network.ResponseCallback
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.ScDraft

class PostSubmitCallback(private val activity: ScEditArticleActivity) : ResponseCallback<Any?>() {
    override fun onSuccess(obj: Any?) {
        ViewUtils.showToastResource(R.string.post_success)
        // The draft is removed before any reload, so it is gone even if the reload later fails.
        ScDraft.delete(activity.draftTag)
        // When editing an existing post, reload it so the caller receives the updated post
        if (activity.post != null) {
            val builder = SocoRequest.Builder<ScBaseResponse<ScPostBean>>()
            builder.withObservable(
                ApiClient.getInstance()
                    .getPostById(activity.post!!.contentId)
            )
            builder.callback = PostResultCallback(activity)
            builder.build().execute()
        } else {
            activity.finish()
        }
    }
}
