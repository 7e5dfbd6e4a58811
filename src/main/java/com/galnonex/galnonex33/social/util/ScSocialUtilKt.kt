/*
 * Helpers for the social feed fetch share links, toggle likes, bind a post into a reused list row
 * and share to Weibo and WeChat. Each network call follows one pattern: build a request, attach an
 * observable from socoApis() or ApiClient, set the dialog and callbacks, then call build() and
 * execute(). getShareUrl feeds both share paths. Each path then loads the post's first image
 * through Glide, shrinks it into thumbnail bytes and shares with or without it. setPostView hides
 * every media container before showing the one that the post's type and image count select, so a
 * recycled row never keeps the previous post's media.
 */
package com.galnonex.galnonex33.social.util

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.FileUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.compressToBytes
import com.galnonex.lib.utils.copyToClipboard
import com.galnonex.lib.utils.downsampleBitmap
import com.galnonex.lib.utils.getPostTime
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.setTextOrGone
import com.galnonex.lib.utils.applyToView
import com.galnonex.lib.utils.setViewGone
import com.galnonex.lib.utils.setViewHeight
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScCommentBean
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.body.ScPostBody
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.createRequestDefault
import com.galnonex.galnonex33.util.loadAvatar
import com.galnonex.galnonex33.util.loadImageUri
import com.galnonex.galnonex33.util.loadImageUriById
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.network.ApiClient
import app.network.ResponseCallback
import java.util.UUID

/**
 * Asks the server for the post's share link and shows loadingDialog, which the user may cancel,
 * while waiting. A toast appears only when a non-null link arrives and copyToClipboard reports
 * success.
 */
fun copyPostUrl(postBean: ScPostBean, loadingDialog: Dialog) {
    createRequestDefault().apply {
        withObservable(
            socoApis().getPostShareUrl(
                ScPostBody(
                    contentId = postBean.contentId,
                    type = postBean.type,
                )
            )
        )
        dialog = loadingDialog
        dialogCancelable = true
        withCallbacks<String>({
            if (it != null && it.copyToClipboard()) {
                ViewUtils.showToastResource(R.string.copy_succeed)
            }
        })
    }.build().execute()
}

/**
 * Inflates the empty-state layout without attaching it to parent, so the caller must add it.
 * Parent is passed only so the root's layout params are resolved.
 */
fun createEmptyView(context: Context, parent: ViewGroup, imgResId: Int = 0, message: CharSequence = "暂无数据"): ConstraintLayout {
    val view = LayoutInflater.from(context).inflate(R.layout.empty_social, parent, false) as ConstraintLayout
    // Zero keeps the image set in the layout XML.
    if (imgResId != 0) {
        view.findViewById<ImageView>(com.example.overseagrapher.R.id.imageView).setImageResource(imgResId)
    }
    // A blank message keeps the layout's own text. The default message is not blank, so it
    // replaces that text unless the caller passes blank text.
    if (message.isNotBlank()) {
        view.findViewById<TextView>(R.id.textView).text = message
    }
    return view
}

/**
 * Requests the share link for the post's contentId and type and hands the result, which may be
 * null, to onResult. The error callback passed here is empty.
 */
fun getShareUrl(postBean: ScPostBean, onResult: (String?) -> Unit) {
    createRequestDefault().apply {
        withObservable(
            socoApis().getPostShareUrl(
                ScPostBody(
                    contentId = postBean.contentId,
                    type = postBean.type,
                )
            )
        )
        withCallbacks(onResult, {})
    }.build().execute()
}

/**
 * Builds a Weibo API object and registers the app on it before returning, so callers can share
 * right away. SDK logging is turned off.
 */
fun createWeiboApi(context: Context): IWBAPI {
    val authInfo = AuthInfo(context, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "")
    return WBAPIFactory.createWBAPI(context).apply {
        registerApp(context, authInfo)
        setLoggerEnable(false)
    }
}

/**
 * Opens the profile screen and passes the user id as a String extra under intent_key0. A null id
 * yields a null extra.
 */
fun openProfile(context: Context, userId: Long?) {
    context.startActivity(Intent(context, ScSocialProfileActivity::class.java)
        .putExtra("intent_key0", userId?.toString()))
}

/**
 * Sizes the photo grid cells from the screen width minus gaps: two-per-row cells use the dp2 gap
 * and three-per-row cells the dp4 gap. For example, with a 1080 px screen and a 4 px dp4, each
 * third is (1080 - 4) / 3 = 358 px. The six-photo block is a square of the full width.
 */
fun adjustPhotoLayouts(postViewHolder: BaseViewHolder) {
    postViewHolder.setViewHeight(R.id.imageView_photo1of5, (getScreenWidth() - getDimensionPixelSize(R.dimen.dp2)) / 2)
    postViewHolder.setViewHeight(R.id.layout_6_photos, getScreenWidth())
    postViewHolder.setViewHeight(R.id.linearLayout_topOf6, (getScreenWidth() - getDimensionPixelSize(R.dimen.dp4)) / 3)
    val pixel = (getScreenWidth() - getDimensionPixelSize(R.dimen.dp4)) / 3
    // Width is set on the existing layout params; if the view or its params are absent, the safe
    // calls skip it.
    postViewHolder.getView<View>(R.id.linearLayout_rightOf6)?.layoutParams?.width = pixel
}

/**
 * Toggles a like on a post or a comment. With the default callback, it then updates the bean's
 * count and flag and redraws the row at position.
 */
fun likeContent(
    requestContext: RequestListener,
    adapter: RecyclerView.Adapter<BaseViewHolder>,
    position: Int,
    postBean: ScPostBean? = null,
    commentBean: ScCommentBean? = null,
    loadingDialog: Dialog? = null,
    callback: ResponseCallback<Int?>? = null
) {
    createRequest(requestContext).apply {
        // postBean wins when both beans are given. When neither is given, the return exits
        // likeContent before any request is built, so nothing is sent.
        withObservable(// 有可能是动态点赞也有可能是评论点赞
            postBean?.let {
                ApiClient.getInstance().praisePost(it.contentId)
            } ?: commentBean?.let {
                ApiClient.getInstance().praiseComment(it.commentId)
            } ?: return
        )
        // The dialog is attached only when one is provided.
        loadingDialog?.let { applyDialog(it) }
        // A caller-supplied callback replaces this default entirely, so in that case the bean and
        // the adapter are left untouched here.
        this.callback = callback ?: object : ResponseCallback<Int?>() {
            override fun onSuccess(result: Int?) {
                // A null result changes nothing and does not refresh the row.
                result ?: return
                if (postBean != null) {
                    // A result of 1 marks the item as liked, and any other value is treated as an
                    // unlike. For example, praise 10 becomes 11 on 1 and 9 otherwise.
                    if (result == 1) {
                        postBean.praise = postBean.praise + 1
                        postBean.userPraise = true
                    } else {
                        postBean.praise = postBean.praise - 1
                        postBean.userPraise = false
                    }
                } else if (commentBean != null) {
                    if (result == 1) {
                        commentBean.praiseNum = commentBean.praiseNum + 1
                        commentBean.userPraise = true
                    } else {
                        commentBean.praiseNum = commentBean.praiseNum - 1
                        commentBean.userPraise = false
                    }
                }
                // Refreshes only the row at position, which must still index this item for the new
                // count to show.
                adapter.notifyItemChanged(position)
            }
        }
    }.build().execute()
}

/**
 * Sends a like for the post only. Unlike likeContent, it never changes the bean, so the callback
 * must apply the result.
 */
fun likePost2(
    requestContext: RequestListener,
    postBean: ScPostBean,
    callback: ResponseCallback<Int?>,
    loadingDialog: Dialog?) {

    createRequest(requestContext).apply {
        loadingDialog?.let { applyDialog(it) }
        withObservable(ApiClient.getInstance().praisePost(postBean.contentId))
        this.callback = callback
    }.build().execute()
}

/**
 * Reports a completed share of contentId to the server; both the success and the error callbacks
 * do nothing.
 */
fun onShareSucceed(contentId: String) {
    createRequestDefault().apply {
        withObservable(socoApis().forwardPost(contentId))
        withCallbacks({}, {})
    }.build().execute()
}

/**
 * Binds one post into a recycled row in this order: header, counts, optional fields, media by
 * type, then up to two comment previews. playerCollector may be null; video rows are then not
 * registered with it and are not paused together.
 */
fun setPostView(helper: BaseViewHolder, item: ScPostBean, playerCollector: PlayerViewHost?) {
    helper.setText(R.id.textView_name, item.userName)
        .setVisible(R.id.imageView_vip, item.plusV == 1)
        .setText(R.id.textView_time, item.createTime.getPostTime())
        .setText(R.id.textView_like, ScVideoCache.formatCount(item.praise))
        .setImageResource(R.id.imageView_like, if (item.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_black)
        .setText(R.id.textView_comment, ScVideoCache.formatCount(item.comment))
    helper.setTextOrGone(R.id.textView_location, item.address, null)
    helper.setTextOrGone(R.id.textView_topic, item.topic, "#")
    helper.setTextOrGone(R.id.textView_content, item.title, null)
    // The location icon follows the address text and is shown only for a non-blank address.
    helper.getView<View>(R.id.imageView_location).visibility =
        if (item.address?.isNotBlank() == true) View.VISIBLE else View.GONE
    helper.loadAvatar(R.id.imageView_avatar, item.userPic)
    val comments = item.commentEntities
    // The divider and the comment block appear only when there is at least one comment.
    helper.setVisible(R.id.divider, !comments.isNullOrEmpty())
    helper.setViewGone(R.id.linearLayout_comment, comments.isNullOrEmpty())

    // visible and gone
    helper.applyToView<ScPlayerView>(R.id.scPlayerView) {
        // Releases any player left from the row's previous post before the row is reused.
        releasePlayer()
    }
    helper.applyToView<TextView>(R.id.textView_topic) {
        // A topic without a topicId gets its listener cleared, because the recycled view may still
        // hold one from another post.
        if (item.topicId != null) {
            setOnClickListener(TopicClickListener(this, item))
        } else {
            setOnClickListener(null)
        }
    }
    // Every media container starts gone, and the branches below reveal only the one that applies.
    // A type or image count that matches no branch shows no media.
    helper.setViewGone(R.id.imageView_single, true)
    helper.setViewGone(R.id.layout_5_photos, true)
    helper.setViewGone(R.id.layout_6_photos, true)
    helper.setViewGone(R.id.scPlayerView, true)
    helper.setViewGone(R.id.imageView_article_cover, true)

    if (item.type == 1 && !item.uris.isNullOrEmpty()) { // 封面图
        helper.setViewGone(R.id.imageView_article_cover, false)
        helper.loadImageUriById(R.id.imageView_article_cover, item.uris[0])

    } else if (item.type == 2 && !item.uris.isNullOrEmpty()) { // 图集
        val uris = item.uris
        // Layout by image count: 1 is a single square; 2 uses the top row of the five-grid; 3 uses
        // its bottom row of three; 4 is two rows of two with the fifth cell hidden; 5 is two above
        // and three below; 6 uses the separate six-grid. More than six images match no case and
        // show nothing.
        when (uris.size) {
            1 -> {
                helper.setViewHeight(R.id.imageView_single, getScreenWidth())
                helper.setViewGone(R.id.layout_5_photos, true)
                helper.setViewGone(R.id.layout_6_photos, true)
                helper.loadImageUriById(R.id.imageView_single, uris[0])
                helper.setVisible(R.id.imageView_single, true)
            }
            2 -> {
                helper.setViewGone(R.id.imageView_single, true)
                helper.setViewGone(R.id.layout_6_photos, true)
                helper.setViewGone(R.id.linearLayout_bottomOf5, true)
                helper.loadImageUri(helper.getView<ImageView>(R.id.imageView_photo1of5), uris[0])
                helper.loadImageUri(helper.getView<ImageView>(R.id.imageView_photo2of5), uris[1])
                helper.setVisible(R.id.linearLayout_topOf5, true)
                    .setVisible(R.id.layout_5_photos, true)
            }
            3 -> {
                helper.setViewHeight(R.id.imageView_photo3of5, (getScreenWidth() - getDimensionPixelSize(R.dimen.dp4)) / 3)
                helper.setViewGone(R.id.imageView_single, true)
                helper.setViewGone(R.id.layout_6_photos, true)
                helper.setViewGone(R.id.linearLayout_topOf5, true)
                helper.loadImageUriById(R.id.imageView_photo3of5, uris[0])
                helper.loadImageUriById(R.id.imageView_photo4of5, uris[1])
                helper.loadImageUriById(R.id.imageView_photo5of5, uris[2])
                helper.setVisible(R.id.linearLayout_bottomOf5, true)
                    .setVisible(R.id.imageView_photo5of5, true)
                    .setVisible(R.id.layout_5_photos, true)
            }
            4 -> {
                // With four images, the third cell is sized to half width, (width - dp2) / 2, so
                // the bottom row holds two cells.
                helper.setViewHeight(R.id.imageView_photo3of5, (getScreenWidth() - getDimensionPixelSize(R.dimen.dp2)) / 2)
                helper.setViewGone(R.id.imageView_single, true)
                helper.setViewGone(R.id.layout_6_photos, true)
                helper.setViewGone(R.id.imageView_photo5of5, true)
                helper.loadImageUriById(R.id.imageView_photo1of5, uris[0])
                helper.loadImageUriById(R.id.imageView_photo2of5, uris[1])
                helper.loadImageUriById(R.id.imageView_photo3of5, uris[2])
                helper.loadImageUriById(R.id.imageView_photo4of5, uris[3])
                helper.setVisible(R.id.linearLayout_bottomOf5, true)
                    .setVisible(R.id.linearLayout_topOf5, true)
                    .setVisible(R.id.layout_5_photos, true)
            }
            5 -> {
                helper.setViewHeight(R.id.imageView_photo3of5, (getScreenWidth() - getDimensionPixelSize(R.dimen.dp4)) / 3)
                helper.setViewGone(R.id.imageView_single, true)
                helper.setViewGone(R.id.layout_6_photos, true)
                helper.loadImageUriById(R.id.imageView_photo1of5, uris[0])
                helper.loadImageUriById(R.id.imageView_photo2of5, uris[1])
                helper.loadImageUriById(R.id.imageView_photo3of5, uris[2])
                helper.loadImageUriById(R.id.imageView_photo4of5, uris[3])
                helper.loadImageUriById(R.id.imageView_photo5of5, uris[4])
                helper.setVisible(R.id.linearLayout_bottomOf5, true)
                    .setVisible(R.id.linearLayout_topOf5, true)
                    .setVisible(R.id.imageView_photo5of5, true)
                    .setVisible(R.id.layout_5_photos, true)
            }
            6 -> {
                helper.setViewGone(R.id.imageView_single, true)
                helper.setViewGone(R.id.layout_5_photos, true)
                helper.loadImageUriById(R.id.imageView_photo1of6, uris[0])
                helper.loadImageUriById(R.id.imageView_photo2of6, uris[1])
                helper.loadImageUriById(R.id.imageView_photo3of6, uris[2])
                helper.loadImageUriById(R.id.imageView_photo4of6, uris[3])
                helper.loadImageUriById(R.id.imageView_photo5of6, uris[4])
                helper.loadImageUriById(R.id.imageView_photo6of6, uris[5])
                helper.setVisible(R.id.layout_6_photos, true)
            }
        }

    } else if (item.type == 3 && !item.uris.isNullOrEmpty() && item.uris.size >= 2) { // 视频
        // show player
        item.picSize?.takeIf { it > 0 }?.also {
            // picSize scales the screen width to a height, capped at one screen width. On a 1080
            // px screen, picSize 0.5625 gives 607 px, while 1.5 gives 1620, capped to 1080. A null
            // or non-positive picSize leaves the height as it was.
            helper.setViewHeight(R.id.scPlayerView, (it * getScreenWidth()).toInt().coerceAtMost(getScreenWidth()))
        }
        val uris = item.uris
        // The first uri is the cover and the second is the video. Pressing play pauses every
        // player registered with playerCollector, and this view registers itself too.
        helper.applyToView<ScPlayerView>(R.id.scPlayerView) {
            showCover(uris[0])
            setVideoUri(uris[1])
            onPlayClickedListener = object : ScPlayerView.OnPlayClickedListener {
                override fun onPlayClicked() {
                    playerCollector?.pauseAll()
                }
            }
            playerCollector?.addPlayerView(this)
        }
        helper.setVisible(R.id.scPlayerView, true)
    }

    // comment
    helper.getView<LinearLayout>(R.id.linearLayout_comment)
    // With null comments these views are left as they were, but their container was already hidden
    // above. With an empty list, only the second preview is hidden explicitly.
    if (comments != null) {
        if (comments.isNotEmpty()) {
            comments[0].also { subComment ->
                showSubComment(subComment, helper.getView(R.id.textView_subComment1))
            }
        }
        helper.getView<TextView>(R.id.textView_subComment2).also {
            if (comments.size >= 2) {
                comments[1].also { subComment ->
                    showSubComment(subComment, it)
                }
            } else {
                it.visibility = View.GONE
            }
        }
    }
}

/**
 * Shows "name：content" with the name and its colon in bold. fullText begins with nameText, so
 * indexOf returns 0. For example, name Ann and content hi give "Ann：hi", and the bold span covers
 * 0 to 4.
 */
fun showSubComment(subComment: ScCommentBean, view: TextView) {
    val nameText = subComment.userName + "："
    val fullText = StringBuilder(nameText).append(subComment.content).toString()
    val start = fullText.indexOf(nameText)
    val length = nameText.length
    val string = SpannableString(fullText)
    string.setSpan(StyleSpan(Typeface.BOLD), start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    view.text = string
    view.visibility = View.VISIBLE
}

/**
 * Fetches the share link, then shares a web page to Weibo. It adds a thumbnail from the post's
 * first image when that image loads, and shares without one otherwise. context must be an
 * Activity, because the cast before shareMessage throws otherwise. The link is passed on even when
 * it is null.
 */
fun shareToWeibo(context: Context, weiboApi: IWBAPI, postBean: ScPostBean) {
    getShareUrl(postBean) { shareUrl ->
        fun share(thumbData: ByteArray?) {
            val weiboMessage = WeiboMultiMessage().apply {
                mediaObject = WebpageObject().apply {
                    // A fresh random identify value is created for each share.
                    identify = UUID.randomUUID().toString()
                    title = postBean.title
                    description = postBean.content
                    this.thumbData = thumbData
                    actionUrl = shareUrl
                    defaultText = "分享网页"
                }
            }
            weiboApi.shareMessage(context as android.app.Activity, weiboMessage, false)
        }

        if (!postBean.uris.isNullOrEmpty()) {
            Glide.with(context).load(postBean.uris[0]).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The loaded image is downsampled and then compressed to bytes for the
                    // thumbnail.
                    val bmp = resource.toBitmap()
                    share(bmp.downsampleBitmap(128).compressToBytes())
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    share(null)
                }

                // Nothing keeps a reference to the drawable, so there is nothing to release here.
                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        } else {
            share(null)
        }
    }
}

/**
 * Shares the post link to WeChat, passing toPYQ through to WechatShareTask. It stops with a toast
 * when the WeChat package is not installed, and stops silently when the link is null or blank.
 */
fun shareUrlToWx(loadingDialog: Dialog, postBean: ScPostBean, toPYQ: Boolean) {
    if (!FileUtils.isPackageInstalled(AppInfo.application, "com.tencent.mm")) {
        ViewUtils.showToastResource(R.string.please_install_wechat)
        return
    }

    getShareUrl(postBean) { webUrl ->
        if (webUrl.isNullOrBlank()) {
            return@getShareUrl
        }

        // A new API object is created and registered on every share.
        val wxApi = WXAPIFactory.createWXAPI(AppInfo.application, "YOUR_WECHAT_APP_ID", false).apply {
            registerApp("YOUR_WECHAT_APP_ID")
        }

        val webpage = WXWebpageObject().apply {
            webpageUrl = webUrl
        }

        val msg = WXMediaMessage(webpage).apply {
            title = postBean.title
            // The post title fills both the title and the description.
            description = postBean.title
        }

        fun share(thumbData: ByteArray?) {
            // Sending runs on a new thread through WechatShareTask, off the thread that delivered
            // the image or link.
            Thread(WechatShareTask(msg, thumbData, postBean, toPYQ, wxApi)).start()
        }

        if (postBean.uris.size > 0) {
            // loadingDialog supplies only the Context for Glide here; this function never shows or
            // dismisses it.
            Glide.with(loadingDialog.context).load(postBean.uris[0]).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    val bmp = resource.toBitmap()
                    share(bmp.downsampleBitmap(128).compressToBytes())
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    share(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        } else {
            share(null)
        }
    }
}

/**
 * Shows the bottom share sheet at full screen width and a fixed dp275 height; ScShareDialogBinder
 * wires each action to its button.
 */
fun Context.showShareDialog(
    postBean: ScPostBean,
    wechatAction: ((ScPostBean) -> Unit)? = null,
    friendsAction: ((ScPostBean) -> Unit)? = null,
    authorId: ((ScPostBean) -> Unit)?,
    weiboAction: ((ScPostBean) -> Unit)? = null,
    editAction: ((ScPostBean) -> Unit)? = null,
    deleteAction: ((ScPostBean) -> Unit)? = null,
    copyLinkAction: ((ScPostBean) -> Unit)? = null,
    reportAction: ((ScPostBean) -> Unit)? = null,
    blackListAction: ((ScPostBean) -> Unit)? = null,
    saveVideoAction: ((ScPostBean) -> Unit)? = null
) {
    DialogBuilder(this).apply {
        layoutId = R.layout.ui_share_dialog
        gravity = Gravity.BOTTOM
        theme = R.style.BottomDialogAnim
        width = resources.displayMetrics.widthPixels
        height = getDimensionPixelSize(R.dimen.dp275)
        // Arguments are passed by position. copyLinkAction, deleteAction and editAction appear
        // here in a different order than in this function's parameters, so this order must match
        // the binder's constructor.
        viewListener = ScShareDialogBinder(
            postBean,
            wechatAction,
            friendsAction,
            authorId,
            weiboAction,
            copyLinkAction,
            deleteAction,
            editAction,
            reportAction,
            blackListAction,
            saveVideoAction
        )
    }.create().show()
}
