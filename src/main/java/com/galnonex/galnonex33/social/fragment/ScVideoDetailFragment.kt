/*
 * Shows one post as a full-screen video page. The post travels in the fragment arguments, and
 * onCreateView fills the text, avatar and player from it. Click handling in onViewClicked drives
 * the follow, comment, like, share and save actions, which change fields of that same post object
 * in place and then redraw through refreshFollowIcon and refreshLikeState, so the post is the
 * state every part shares. A broadcast receiver registered in onCreateView and unregistered in
 * onDestroyView counts WeChat shares, while Weibo results come back through onActivityResult to
 * the cached weiboApi. The player is paused, resumed and released along with the fragment
 * lifecycle.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.share.WbShareCallback
import com.galnonex.lib.network.DelegatingDismissListener
import com.galnonex.lib.utils.SocoHandlerUtil
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.fragment.ScBaseFragment
import com.galnonex.galnonex33.social.activity.PostListListener
import com.galnonex.galnonex33.social.activity.ScReportActivity
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.social.util.copyPostUrl
import com.galnonex.galnonex33.social.util.createWeiboApi
import com.galnonex.galnonex33.social.util.onShareSucceed
import app.network.ResponseCallback
import androidx.core.content.ContextCompat
import com.galnonex.galnonex33.social.util.likePost2
import com.galnonex.galnonex33.social.util.shareToWeibo
import com.galnonex.galnonex33.social.util.shareUrlToWx
import com.galnonex.galnonex33.social.util.showShareDialog
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.VideoDownloadCallback
import com.galnonex.galnonex33.util.socoApis
import app.dialog.DialogFactory
import download.PostDownloadCallback
import pub.devrel.easypermissions.EasyPermissions
import okhttp3.ResponseBody
import retrofit2.Call

class ScVideoDetailFragment() : ScBaseFragment() {
    // Kept in the arguments, so a page the system rebuilds shows the same post.
    val postBean: ScPostBean by lazy { requireArguments().getSerializable("intent_key0") as ScPostBean }

    /**
     * The framework re-creates fragments through the empty primary constructor, so this one only
     * stores the post in the arguments, where postBean reads it back lazily on first use.
     */
    constructor(postBean: ScPostBean) : this() {
        arguments = Bundle().apply { putSerializable("intent_key0", postBean) }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Created on the first Weibo share and kept, because onActivityResult needs the same instance
     * to deliver that share's result; stays null until then.
     */
    var weiboApi: IWBAPI? = null

    override fun getLayoutId(): Int = R.layout.fragment_video_detail

    override fun initView(view: View) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Every id bound here has a matching branch in onViewClicked.
        bindClicks(
            R.id.button_close,
            R.id.imageView_comment,
            R.id.imageView_like,
            R.id.imageView_icon,
            R.id.imageView_focus,
            R.id.imageView_forward
        )
        if (v != null) {
            // An empty listener makes the root clickable, so taps on blank areas are consumed here
            // instead of reaching views below the page.
            v.setOnClickListener { }
            refreshFollowIcon()
            with(v.findViewById<TextView>(R.id.textView_topic)) {
                visibility = select(postBean.topic.isNullOrBlank(), View.GONE, View.VISIBLE)
                // The text is set even for a blank topic; a null topic would read #null, but the
                // line above has already hidden the view.
                text = "#${postBean.topic}"
                // The topic becomes tappable only when it has an id, which is passed as a string
                // to the topic page.
                if (postBean.topicId != null) {
                    setOnClickListener {
                        val intent = Intent(this@ScVideoDetailFragment.context, ScTopicDetailActivity::class.java)
                        intent.putExtra("intent_key0", postBean.topicId.toString())
                        startActivity(intent)
                    }
                }
            }
            with(v.findViewById<TextView>(R.id.textView_userName)) {
                text = postBean.userName
            }
            with(v.findViewById<TextView>(R.id.textView_content)) {
                text = postBean.content
            }
            with(v.findViewById<View>(R.id.view_place)) {
                visibility = select(postBean.address.isNullOrBlank(), View.GONE, View.VISIBLE)
            }
            with(v.findViewById<TextView>(R.id.textView_address)) {
                text = postBean.address
                // A TextView only scrolls as a marquee while selected, so this lets long addresses
                // scroll if the layout enables it.
                isSelected = true
            }
            with(v.findViewById<TextView>(R.id.textView_commentCount)) {
                text = ScVideoCache.formatCount(postBean.comment)
            }
            with(v.findViewById<TextView>(R.id.textView_shareCount)) {
                text = ScVideoCache.formatCount(postBean.forward)
            }
            refreshLikeState()
            // One circle-crop option is reused for the default, loading and remote avatar loads.
            val circleCrop = RequestOptions.bitmapTransform(CircleCrop())
            with(v.findViewById<ImageView>(R.id.imageView_icon)) {
                val icon = postBean.userPic
                // With a blank userPic only the bundled default avatar is loaded and no remote
                // request is made.
                if (icon.isNullOrBlank()) {
                    Glide.with(context).load(R.drawable.icon_default_avatar).apply(circleCrop).into(this)
                } else {
                    // Show a placeholder until the remote avatar arrives
                    Glide.with(context).load(R.drawable.icon_avatar_loading).apply(circleCrop).into(this)
                    Glide.with(context).load("https://files.example/$icon")
                        .apply(circleCrop).into(ImageViewTarget(this))
                }
            }
            // parseUris fills uris; the player is set up only when there are at least two entries,
            // using the first as the cover image and the second as the video.
            postBean.parseUris()
            if (postBean.uris.size >= 2) {
                val player = v.findViewById<ScPlayerView>(R.id.playerView)
                // Keeping the player on detach leaves its release to onDestroyView, which calls
                // releasePlayer explicitly.
                player.releaseOnDetach = false
                player.showCover(postBean.uris[0] as Uri)
                player.setVideoUri(postBean.uris[1] as Uri)
            }
        }
        val activity = activity
        if (activity != null) {
            // The action string carries this post's contentId, so only share broadcasts for this
            // post reach the receiver, and RECEIVER_NOT_EXPORTED keeps other apps from sending it.
            ContextCompat.registerReceiver(activity, shareSucceedBroadcastReceiver,
                IntentFilter("WXShareSucceed${postBean.contentId}"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        return v
    }

    override fun onDestroyView() {
        // Releases the player and drops the receiver registered in onCreateView before the base
        // class tears the view down.
        requireView().findViewById<ScPlayerView>(R.id.playerView).releasePlayer()
        activity?.unregisterReceiver(shareSucceedBroadcastReceiver)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the page leaves the foreground and restarts in onResume.
        requireView().findViewById<ScPlayerView>(R.id.playerView).pausePlayback()
    }

    override fun onResume() {
        super.onResume()
        // play is skipped while rootView is null.
        if (rootView != null) {
            requireView().findViewById<ScPlayerView>(R.id.playerView).play()
        }
    }

    override fun onViewClicked(v: View) {
        when (v.id) {
            R.id.button_close -> activity?.finish()
            R.id.imageView_icon -> {
                startActivity(Intent(v.context, ScSocialProfileActivity::class.java).putExtra("intent_key0", postBean.userId.toString()))
            }
            R.id.imageView_focus -> {
                // Each login-gated action returns early when AppUtils.checkLogin reports true.
                if (AppUtils.checkLogin(v.context)) return
                // The callback receives the new follow state, stores it on the post and redraws
                // the follow icon.
                ScFansListFragment.onFocusClicked(v.context, this, postBean.userId, postBean.isFollow) {
                    postBean.isFollow = it
                    refreshFollowIcon()
                }
            }
            R.id.imageView_comment -> {
                // The comment sheet gets this post and a dismiss listener that delegates to this
                // fragment, and lives in the child fragment manager.
                with(ScCommentDetailFragment()) {
                    setPost(postBean)
                    dismissListener = DelegatingDismissListener(this@ScVideoDetailFragment)
                    show(this@ScVideoDetailFragment.childFragmentManager, "comment")
                }
            }
            R.id.imageView_like -> {
                if (AppUtils.checkLogin(v.context)) return
                likePost2(this, postBean, object : ResponseCallback<Int?>() {
                  // A result of 1 means the post is now liked, so praise 10 becomes 11 with the
                  // red icon; any other non-null value undoes it, 10 becoming 9; a null result
                  // changes nothing.
                  override fun onSuccess(praise: Int?) {
                    if (praise != null) {
                        if (praise == 1) {
                            postBean.praise++
                            postBean.userPraise = true
                        } else {
                            postBean.praise--
                            postBean.userPraise = false
                        }
                        // After redrawing, the updated post is passed to the host through
                        // onPostUpdated when the host is a PostListListener.
                        refreshLikeState()
                        (this@ScVideoDetailFragment.context as? PostListListener)?.onPostUpdated(postBean)
                    }
                  }
                }, null)
            }
            R.id.imageView_forward -> {
                // showShareDialog takes the actions positionally, with two slots left null; the
                // two WeChat actions differ only in the boolean flag given to shareUrlToWx, and
                // every action except the copyPostUrl and save-video ones is login-gated.
                v.context.showShareDialog(postBean, {
                    if (AppUtils.checkLogin(v.context)) return@showShareDialog
                    shareUrlToWx(DialogFactory.showLoadingDialog(v.context), postBean, false)
                }, {
                    if (AppUtils.checkLogin(v.context)) return@showShareDialog
                    shareUrlToWx(DialogFactory.showLoadingDialog(v.context), postBean, true)
                }, null, {
                    if (AppUtils.checkLogin(v.context)) return@showShareDialog
                    // The Weibo client is built once and reused for later shares and for
                    // onActivityResult.
                    if (weiboApi == null) {
                        weiboApi = createWeiboApi(v.context)
                    }
                    shareToWeibo(v.context, weiboApi!!, postBean);
                }, null, {
                    if (AppUtils.checkLogin(v.context)) return@showShareDialog
                    // Confirmation goes through a bottom sheet whose handler is
                    // ContentActionListener with code 0; the add-black dialog below uses the same
                    // class with code 1.
                    DialogFactory.showBottomSheet(v.context, false, getString(R.string.confirm_delete_post),
                        ContentActionListener(this, v, 0), getString(R.string.ok)
                    ).show()
                }, {
                    copyPostUrl(postBean, DialogFactory.showLoadingDialog(v.context))
                }, {
                    if (AppUtils.checkLogin(v.context)) return@showShareDialog
                    startActivity(Intent(v.context, ScReportActivity::class.java).putExtra("intent_key0", postBean))
                }, {
                    if (AppUtils.checkLogin(v.context)) return@showShareDialog
                    DialogFactory.showMessageDialogStyled(v.context, false,
                        getString(R.string.add_black_title),
                        getString(R.string.add_black_detail),
                        getString(R.string.add_black_cancel),
                        null,
                        getString(R.string.add_black_ok),
                        ContentActionListener(this, v, 1)
                    ).show()
                }, {
                    // Save the video, asking for storage permission first when it is missing
                    if (EasyPermissions.hasPermissions(v.context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        // Downloads the same second URI the player uses as its video; START is
                        // posted to the main handler before the request is enqueued, and
                        // VideoDownloadCallback handles the response.
                        val url = (postBean.uris[1] as Uri).toString()
                        SocoHandlerUtil.getMainHandler().post(PostDownloadCallback.START)
                        val call: Call<ResponseBody> = socoApis().fetchUrl(url)
                        call.enqueue(VideoDownloadCallback())
                    } else {
                        // Without the permission nothing is downloaded here; only the request is
                        // made, with request code 0.
                        EasyPermissions.requestPermissions(this, getString(R.string.need_read_external_permission), 0,
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    }
                })
            }
        }
    }

    fun refreshFollowIcon() {
        // Does nothing when the root view or follow button is absent, so it can be called before
        // the view exists and from async callbacks.
        val fv = rootView ?: return
        with(fv.findViewById<ImageView?>(R.id.imageView_focus) ?: return) {
            // Own posts hide the follow button
            visibility = if (postBean.userId.toString() == (SessionCache.user?.userId ?: true)) View.INVISIBLE else View.VISIBLE
            // isFollow 0 or 2 shows the checked icon; any other value, such as 1, shows the add
            // icon.
            setImageResource(
                when {
                    postBean.isFollow == 0 -> R.drawable.icon_red_true_white_oval_solid
                    postBean.isFollow == 2 -> R.drawable.icon_red_true_white_oval_solid
                    else -> R.drawable.icon_add_white
                }
            )
        }
    }

    fun refreshLikeState() {
        // Redraws the count and icon purely from postBean.praise and userPraise, so callers update
        // those fields first; it does nothing without a root view.
        val fv = rootView ?: return
        fv.findViewById<TextView>(R.id.textView_likeCount).text = ScVideoCache.formatCount(postBean.praise)
        val likeResId = select(postBean.userPraise, R.drawable.icon_like_red, R.drawable.icon_like_white_shadow)
        fv.findViewById<ImageView>(R.id.imageView_like).setImageResource(likeResId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent returns before the Weibo client is touched, and nothing happens if
        // no Weibo share was started on this page.
        weiboApi?.doResultIntent(data ?: return, object : WbShareCallback {
            override fun onComplete() {
                ViewUtils.showToastResource(R.string.share_success)
                // Unlike the WeChat receiver, this path reports the share but leaves the local
                // forward count as it is.
                onShareSucceed(postBean.contentId.toString())
            }

            override fun onError(error: UiError?) {
                ViewUtils.showToastResource(R.string.share_error)
            }

            override fun onCancel() {
            }
        })
    }

    // Counts a successful WeChat share of this post
    private val shareSucceedBroadcastReceiver by lazy {
        // Lazy creation gives one receiver instance, so the object unregistered in onDestroyView
        // is the one registered in onCreateView.
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                onShareSucceed(postBean.contentId.toString())
                // For example, forward 99 becomes 100 and the label is redrawn through
                // ScVideoCache.formatCount.
                with(requireView().findViewById<TextView>(R.id.textView_shareCount)) {
                    // The share count is bumped locally.
                    postBean.forward++
                    text = ScVideoCache.formatCount(postBean.forward)
                }
            }
        }
    }

}
