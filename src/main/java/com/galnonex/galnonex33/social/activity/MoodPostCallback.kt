/*
 * Runs after a mood's files are uploaded. It writes the returned paths, joined with commas, and
 * the picture size into the given ScPostBody, then saves that body through ApiClient with
 * MoodUploadCallback reporting the outcome. An empty path list or an upload error tells the
 * UploadListener of the failure and shows the upload-failed toast, and an error first shows its
 * own message.
 */
package com.galnonex.galnonex33.social.activity

import android.text.TextUtils
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.StringUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.body.ScPostBody
import com.galnonex.galnonex33.util.AppUtils
import app.network.ApiClient
import app.network.ResponseCallback
import java.io.IOException

/** 文件上传完成后保存动态 [ScPostBody] */
class MoodPostCallback(
    val picSize: Float,
    val uploadState: ScPostMoodActivity.UploadListener,
    val postBody: ScPostBody
) : ResponseCallback<Any?>() {

    override fun onError(e: Throwable?) {
        // A null error maps to the generic error string and an IOException to the bad-network
        // string; any other error uses its own message, and a null or empty message shows no
        // toast.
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
        val resultMap = result as List<String>? ?: return

        if (resultMap.isNotEmpty()) {
            // 全部上传完毕，提交数据给服务器
            val urls = ArrayList(resultMap)
            val request = SocoRequest.Builder<String>()
            val api = ApiClient.getInstance()
            // The body passed to the constructor is changed in place before it is sent.
            postBody.fileUrl = StringUtils.join(urls, ",")
            postBody.picSize = picSize
            request.withObservable(api.savePost(postBody))
            request.callback = MoodUploadCallback(uploadState)
            request.build().execute()
        } else {
            // 所有文件都上传失败
            uploadState.broadcastUploadError()

            // 上传结束
            ViewUtils.showToastResource(R.string.upload_failed)
        }
    }
}
