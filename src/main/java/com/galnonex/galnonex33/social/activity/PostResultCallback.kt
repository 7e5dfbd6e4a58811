/*
 * Receives the reloaded post after an edit, returns it to the caller under intent_key0 with
 * RESULT_OK, and closes the editor.
 */
package com.galnonex.galnonex33.social.activity

import android.app.Activity
import android.content.Intent
import app.network.ResponseCallback
import com.galnonex.galnonex33.social.bean.ScPostBean

class PostResultCallback(private val activity: ScEditArticleActivity) :
    ResponseCallback<Any?>() {
    override fun onSuccess(obj: Any?) {
        // A null response leaves the editor open with no result set.
        val bean = obj as ScPostBean?
        if (bean != null) {
            activity.setResult(
                Activity.RESULT_OK,
                Intent().putExtra("intent_key0", bean)
            )
            activity.finish()
        }
    }
}
