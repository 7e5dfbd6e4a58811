/*
 * Takes the list of uploaded file paths, rewrites the article body's img tags to point at those
 * paths on the file host, and then submits the article as a ScPostBody. The first path fills the
 * post's image field, and the later paths feed the img tags in order. The replaceImages flag is
 * shared by reference with the caller and decides whether the body is rewritten at all. If the
 * activity already holds a post, the body goes to updatePost; otherwise it goes to savePost. The
 * activity's loading dialog shows meanwhile, and PostSubmitCallback handles the reply.
 */
package com.galnonex.galnonex33.social.activity

import android.widget.EditText
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.StringUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.body.ScPostBody
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.socoApis
import app.network.ResponseCallback
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

/** 图片上传完成后提交文章 [ScPostBody]，编辑已有文章时更新 */
class ArticleUploadCallback(
    val content: String?,
    val replaceImages: Ref.BooleanRef,
    val activity: ScEditArticleActivity,
    val picSize: Float
) : ResponseCallback<Any?>() {

    override fun onSuccess(result: Any?) {
        // A null result returns without any message; only an empty list shows the upload-failed
        // toast.
        val urls = result as List<String>? ?: return
        if (urls.isEmpty()) {
            ViewUtils.showToastResource(R.string.upload_failed)
            return
        }

        // The body is kept unchanged when replacement is off or the body is null or blank;
        // otherwise every img tag, with all its attributes, is rebuilt as a bare src tag.
        val content = if (!replaceImages.element || content.isNullOrBlank()) content
        else run {
            val buffer = StringBuffer()
            val host = app.network.Hosts.INSTANCE.fileBaseUrl
            // The lazy .*? ends each match at the first closing bracket, so two tags side by side
            // stay separate matches.
            val patternHtml = "<img .*?>"
            val pattern = Pattern.compile(patternHtml)
            val m: Matcher = pattern.matcher(content)
            var i = 0
            // 正文中的 img 标签依次换成上传后的地址（从第 1 个地址开始）
            while (m.find()) {
                // i is raised before the lookup, so the first tag takes urls[1], the second takes
                // urls[2], and so on, while urls[0] goes to the image field below.
                i++
                val url = "$host${urls[i]}"
                // 组装替换后的 img 标签
                val s = "<img src=\"${url}\">"
                // appendReplacement copies the text between the previous match and this tag into
                // buffer, then the new tag; appendTail then adds whatever follows the last tag.
                m.appendReplacement(buffer, s)
            }
            m.appendTail(buffer)
            buffer.toString()
        }

        // Only the first uploaded path is stored, so the joined image field is a single path with
        // no comma.
        val images = ArrayList<String>().apply {
            add(urls[0])
        }
        val body = ScPostBody(
            activity.address,
            content,
            activity.post?.contentId,
            StringUtils.join(images, ","),
            activity.location?.first,
            activity.location?.second,
            title = (activity.findCachedViewById(R.id.editText_title) as EditText).text.toString(),
            topic = activity.topic?.topicName ?: "",
            topicId = activity.topic?.topicId ?: 0L,
            type = 1,
            userName = SessionCache.user?.userName ?: "",
            userPic = SessionCache.user?.userAvatar ?: "",
            picSize = picSize
        )
        // select picks updatePost when an existing post is being edited and savePost for a new
        // one; both observables are created as arguments before the choice is made.
        val request = SocoRequest.Builder<String>().apply {
            withObservable(
                select(
                    activity.post != null,
                    socoApis().updatePost(body),
                    socoApis().savePost(body)
                )
            )
            applyDialog(activity.loadingDialog)
            callback = PostSubmitCallback(activity)
        }.build()
        request.execute()
    }
}
