/*
 * Reports the result of saving a mood post to the UploadListener. On success it clears the
 * uploading flag, broadcasts ACTION_UPLOAD_COMPLETE, deletes the saved draft and shows a success
 * toast. On error it shows a message, signals an upload error and shows the failure toast.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.text.TextUtils
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.util.ScDraft
import com.galnonex.galnonex33.util.AppUtils
import app.network.ResponseCallback
import java.io.IOException

/** [ScPostMoodActivity] 动态保存结果回调 */
class MoodUploadCallback(
    val uploadState: ScPostMoodActivity.UploadListener
) : ResponseCallback<Any?>() {

    override fun onError(e: Throwable?) {
        val error = when {
            e == null -> AppUtils.getString(R.string.error)
            e is IOException -> AppUtils.getString(R.string.bad_network)
            else -> e.message
        }
        if (!TextUtils.isEmpty(error)) {
            ViewUtils.showToastMessage(error)
        }

        uploadState.broadcastUploadError()

        // 上传结束
        ViewUtils.showToastResource(R.string.upload_failed)
    }

    override fun onSuccess(result: Any?) {
        uploadState.uploading = false

        // The broadcast is sent through the application context, and the action string is its only
        // content.
        val newPostIntent = Intent("ACTION_UPLOAD_COMPLETE")
        AppInfo.application.sendBroadcast(newPostIntent)

        // 删除草稿
        ScDraft.delete("ScPostMoodActivity")

        ViewUtils.showToastResource(R.string.upload_success)
    }
}
