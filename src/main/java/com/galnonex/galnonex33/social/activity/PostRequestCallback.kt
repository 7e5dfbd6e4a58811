/*
 * Continues a mood post after its files upload. The returned paths are joined with commas into a
 * new ScPostBody built from the activity's text, location and topic and from the cached user, and
 * the body is saved while a loading dialog shows. PostSuccessCallback then handles the save
 * result. When the upload request finishes, the keep-screen-on flag is cleared before the
 * superclass cleanup runs.
 */
package com.galnonex.galnonex33.social.activity

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.EditText
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.StringUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScMediaBean
import com.galnonex.galnonex33.social.body.ScPostBody
import com.galnonex.galnonex33.util.SessionCache
import app.network.ApiClient
import app.network.ResponseCallback
import app.dialog.DialogFactory

/** 文件上传完成后发布动态 */
class PostRequestCallback(
    val activity: ScPostMoodActivity,
    val picSize: Float
) : ResponseCallback<Any?>() {

    override fun onFinish() {
        activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
        super.onFinish()
    }

    override fun onSuccess(result: Any?) {
        // A null result returns without any toast, whereas an empty list shows the failure toast.
        val uploaded = result as List<String>? ?: return
        if (uploaded.isNotEmpty()) {
            // 全部上传完毕，提交数据给服务器
            val urls = ArrayList(uploaded)

            // The same editText text fills both the content and the title; type is 2 for images
            // and 3 for any other media type; topic and topicId pass through as null when no topic
            // is chosen, where the article flow would fall back to an empty string and 0.
            val postBody = ScPostBody(
                activity.address,
                (activity.findCachedViewById(R.id.editText) as EditText).text.toString(),
                fileUrl = StringUtils.join(urls, ","),
                lat = activity.location?.first,
                lon = activity.location?.second,
                title = (activity.findCachedViewById(R.id.editText) as EditText).text.toString(),
                topic = activity.topic?.topicName,
                topicId = activity.topic?.topicId,
                type = if (activity.mediaType == ScMediaBean.Type.Image) 2 else 3,
                userName = SessionCache.user?.userName ?: "",
                userPic = SessionCache.user?.userAvatar ?: "",
                picSize = picSize
            )
            val request = SocoRequest.Builder<String>().apply {
                withObservable(ApiClient.getInstance().savePost(postBody))
                applyDialog(DialogFactory.showLoadingDialog(activity))
                callback = PostSuccessCallback(activity)
            }.build()
            request.execute()
        } else {
            // 所有文件都上传失败
            ViewUtils.showToastResource(R.string.upload_failed)
        }
    }
}
