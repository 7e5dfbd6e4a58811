/*
 * Shows one post with its paged comments in a fragment built on SocoBaseDialogFragment.
 * refreshContent binds the post into a header row of the comment adapter, and onRefresh then
 * fetches the post again by contentId. loadComments fetches comment pages: page 1 replaces the
 * adapter data and later pages are appended. A text watcher keeps the @-mention spans in
 * binding.b's text and the mentionSpans list in step, dropping a span whenever an edit lands
 * inside it. The current post is returned to the host activity under "intent_key0", and a post
 * that comes back under the same key for request code 0 replaces it.
 */
package com.galnonex.galnonex33.social.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.share.WbShareCallback
import com.galnonex.lib.fragment.SocoBaseDialogFragment
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getPostTime
import com.galnonex.lib.utils.applyToView
import com.galnonex.lib.utils.setViewGone
import com.galnonex.lib.utils.select
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.lib.utils.applyTo
import com.galnonex.lib.utils.runSafely
import com.galnonex.lib.utils.letIfMatch
import com.galnonex.galnonex33.activity.EditorActionListener
import com.galnonex.galnonex33.databinding.FragmentPostDetailBinding
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.bean.ScCommentBean
import com.galnonex.galnonex33.social.bean.ScFansListBean
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.body.ScCommentBody
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.social.activity.FocusToggleListener
import com.galnonex.galnonex33.social.activity.LayoutCallbackListener
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.loadAvatar
import com.galnonex.galnonex33.social.util.adjustPhotoLayouts
import com.galnonex.galnonex33.social.util.likePost2
import com.galnonex.galnonex33.social.util.onShareSucceed
import com.galnonex.galnonex33.social.util.setPostView
import com.galnonex.galnonex33.social.util.showShareDialog
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.R
import app.network.ApiClient
import app.network.ResponseCallback
import app.dialog.DialogFactory
import java.io.Serializable
import java.util.Hashtable

/**
 * Swipe-to-refresh is handled by the fragment itself; bindPost, initBottomBar, refreshContent,
 * updateCounts and setResultPost are open so a subclass can change the layout or the result
 * handling.
 */
open class ScPostDetailFragment : SocoBaseDialogFragment<FragmentPostDetailBinding>(FragmentPostDetailInflater),
    SwipeRefreshLayout.OnRefreshListener {

    var post: ScPostBean? = null // 当前帖子数据
        @JvmName("assignPost") set
    var replyTarget: ScCommentBean? = null // 回复目标评论
    var selectedComment: ScCommentBean? = null
    /**
     * Only written in loadComments' onSuccess, so it holds the last page that actually loaded, not
     * the last page requested.
     */
    var pageNum = 1 // 评论分页页码
    /**
     * Exposed as commentViews, which returns this same list instance rather than a copy.
     */
    val headerViews = ArrayList<View>()
    /**
     * Each entry pairs a chosen user with the span inserted for them in onSelected; whenever the
     * text watcher removes such a span from the text, it also removes the matching entry.
     */
    val mentionSpans = ArrayList<MentionSpan>()
    var lastContentId: Long? = null
    /**
     * Registered in bindPost for an action that includes the post's contentId, and unregistered in
     * onDestroyView.
     */
    val shareReceiver: BroadcastReceiver = ShareBroadcastReceiver(this)
    /**
     * When this is null, onActivityResult ignores every request code other than 0.
     */
    var weiboApi: IWBAPI? = null // 微博分享API

    // @ 提及的span索引表
    val mentionTextWatcher: TextWatcher = object : TextWatcher {
        // Snapshot of the range of each span that survives beforeTextChanged; afterTextChanged
        // compares it with the span's range after the edit.
        private val spanIndexes = Hashtable<ForegroundColorSpan, SpanRange>()

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            s.toString()
            // Cleared first, so ranges left over from an earlier edit never reach
            // afterTextChanged.
            spanIndexes.clear()
            val editable = binding.b.text ?: return
            val spans = editable.getSpans(0, editable.length, ForegroundColorSpan::class.java)
            for (span in spans) {
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                // Skips spans that are detached or empty.
                if (spanStart < 0 || spanEnd < 0 || spanEnd <= spanStart) continue
                // A span is hit when the edit start, or the end of the replaced range (start +
                // count), lies after its first character and before its end. For a span over
                // 4..10, an edit at 6 gives 5 <= 6 < 10 and removes it. An edit at 4, just before
                // the '@', gives 5 > 4, so the span is kept and recorded.
                if ((spanStart + 1) <= start && start < spanEnd || spanStart + 1 <= start + count && start + count < spanEnd) {
                    editable.removeSpan(span)
                    // The loop breaks right after remove, because continuing to iterate an
                    // ArrayList after removing from it would throw
                    // ConcurrentModificationException.
                    for (o in mentionSpans) {
                        if (o.span == span) {
                            mentionSpans.remove(o)
                            break
                        }
                    }
                } else {
                    spanIndexes[span] = SpanRange(spanStart, spanEnd)
                }
            }
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        // A span whose length changed is dropped together with its mention. For example, typing 3
        // characters at position 4 into a span over 4..10 stretches it to 4..13, because its start
        // is inclusive; 9 != 6, so it is removed. Text typed before the span only shifts it, and
        // the length check passes.
        override fun afterTextChanged(s: Editable?) {
            val text = binding.b.text
            if (text != null) {
                for ((span, range) in spanIndexes.entries) {
                    val diff = range.end - range.start
                    if (diff == 0) continue
                    val currentStart = text.getSpanStart(span)
                    val currentEnd = text.getSpanEnd(span)
                    if (diff != currentEnd - currentStart) {
                        text.removeSpan(span)
                        for (o in mentionSpans) {
                            if (o.span == span) {
                                mentionSpans.remove(o)
                                break
                            }
                        }
                        continue
                    }
                    // Lengths match here, so this puts the span back on the range it covers now,
                    // with SPAN_INCLUSIVE_EXCLUSIVE flags; Math.max keeps the start from going
                    // below zero.
                    text.setSpan(span, Math.max(0, currentEnd - diff), currentEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    binding.b.text.getSpanStart(span)
                    binding.b.text.getSpanEnd(span)
                    span.toString()
                }
            }
        }
    }

    // 分享弹窗
    fun showShareDialog(context: Context) {
        // With no post loaded, no dialog opens.
        val currentPost = post ?: return
        // Every action is built with currentPost, the value of post at the moment the dialog
        // opens.
        context.showShareDialog(
            currentPost, ShareUrlToWxAction(context, currentPost),
            ShareUrlToWxTimelineAction(context, currentPost), null,
            ShareToWeiboAction(context, this, currentPost),
            EditArticleAction(context, this, currentPost),
            DeletePostAction(context, this, currentPost),
            CopyPostUrlAction(currentPost, context),
            ReportPostAction(context, this, currentPost),
            AddBlacklistCallback(context, this, currentPost)
        )
    }

    /**
     * Created on first access: 0 to 360 over 1000 ms with a linear interpolator. Because
     * repeatCount is INFINITE it ends only through cancel, which onDestroy calls.
     */
    val anim: Animator by lazy {
        ViewUtils.animateFloat(0f, 360f, 1000L, LinearInterpolator(), FragmentResultCallback(this)).apply {
            repeatCount = ValueAnimator.INFINITE
        }
    }

    // 根据软键盘是否弹出切换底部布局
    val onGlobalLayoutListener: () -> Unit = {
        Rect().also { binding.a.getWindowVisibleDisplayFrame(it) }.let { rect ->
            val rootHeight = binding.a.rootView.height
            // The keyboard counts as shown when the hidden part of the root exceeds 15%. For a
            // root height of 2000 and a visible bottom of 1400, 600 > 300 gives true.
            rootHeight - rect.bottom > rootHeight * 0.15
        }.also { isVisible ->
            if (isVisible) {
                // This runs only while keyboardLayoutListener is attached, which refreshContent
                // does for type 1 posts alone.
                binding.c.visibility = View.VISIBLE
                binding.h.visibility = View.GONE
            } else {
                binding.c.visibility = View.GONE
                binding.h.visibility = View.VISIBLE
            }
        }
    }

    // 帖子头部视图
    val headerViewHolder: BaseViewHolder by lazy { BaseViewHolder(LayoutInflater.from(binding.a.context).inflate(R.layout.item_post, binding.i, false)) }

    /**
     * Kept as a Lazy so that onCommentLongClickListener delegates to it: one PostLongClickListener
     * instance serves every comment row.
     */
    val commentLongClickLazy: Lazy<View.OnLongClickListener> = lazy { PostLongClickListener(this) }

    val onCommentLongClickListener: View.OnLongClickListener by commentLongClickLazy

    /** Detached reply views kept for reuse by the comment rows. */
    val commentViews: ArrayList<View>
        get() = headerViews

    val mentionWatcher: TextWatcher
        get() = mentionTextWatcher

    // One instance, so the listener that is added is the one that is removed.
    private val keyboardLayoutListener by lazy { LayoutCallbackListener(onGlobalLayoutListener, 1) }

    /**
     * Returns the lazily built adapter, so reading it forces the adapter's creation.
     */
    val commentAdapter: BaseQuickAdapter<ScCommentBean, BaseViewHolder>
        get() = adapter

    /**
     * The child-click handler and the load-more listener are attached once, when the adapter is
     * created; inside apply, this is the adapter, which ScFragmentClickHandler receives together
     * with the fragment.
     */
    val adapter: BaseQuickAdapter<ScCommentBean, BaseViewHolder> by lazy {
        CommentAdapter(this).apply {
            setOnItemChildClickListener(ScFragmentClickHandler(this, this@ScPostDetailFragment))
            setOnLoadMoreListener(ScLoadMoreListener(this@ScPostDetailFragment))
        }
    }

    // 更新关注按钮状态
    fun updateFollowButton(followState: Int) {
        // If select returns its second argument when the condition holds, state 1 gives red text
        // on a red background with the icon and R.string.focus. State 0 gives grey with
        // is_focused, state 2 grey with focus_each_other, and any other value grey with focus.
        headerViewHolder.setTextColor(R.id.textView_button, getColor(select(followState != 1, R.color.grey_8A91A6, R.color.red_ff3b30)))
        headerViewHolder.setText(R.id.textView_button, select(followState == 0, R.string.is_focused, select(followState == 2, R.string.focus_each_other, R.string.focus)))
        headerViewHolder.setViewGone(R.id.imageView_button, followState != 1)
        headerViewHolder.setBackgroundColor(R.id.linearLayout_button, getColor(select(followState != 1, R.color.grey_f0f0f9, R.color.red_fff3f3)))
    }

    // 初始化视图
    override fun initView(view: View) {
        // 点击事件
        for (clickableView in arrayOf(R.id.imageView_at, R.id.linearLayout_bottomComment,
            R.id.linearLayout_bottomLike, R.id.linearLayout_bottomShare,
            R.id.linearLayout_videoCommentLike
        ).map { binding.root.findViewById<View>(it) }) {
            // findViewById returns null for an id the layout lacks; that view is skipped instead
            // of throwing.
            clickableView?.setOnClickListener(onClickedListener)
        }

        binding.j.let { list ->
            // 评论列表
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            // 滑动隐藏软键盘
            list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // SCROLL_STATE_DRAGGING is reported only while the user drags the list by
                    // touch, so programmatic scrolls leave the keyboard open.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ViewUtils.hideKeyboard(binding.b)
                    }
                }
            })
        }

        // 刷新监听
        binding.k.setOnRefreshListener(this)
        binding.b.setOnEditorActionListener(EditorActionListener(this))
        // The watcher reads binding.b's text directly rather than its arguments, so it is correct
        // only on this one view.
        binding.b.addTextChangedListener(mentionTextWatcher)
        binding.b.onFocusChangeListener = FocusToggleListener(this)

        val window = activity?.window
        val decorView = window?.decorView
        val contentView = decorView?.findViewById<FrameLayout>(android.R.id.content)
        contentView.toString()

        // Both bindPost and onRefresh return early when post is still null, so this binds and
        // fetches only if a post was set before the view was built.
        initBottomBar()
        refreshContent()
    }

    // 点赞
    fun likePost() {
        val currentPost = post ?: return
        // The loading dialog is created at the moment of the call and handed to likePost2 together
        // with the callback for this post.
        likePost2(this, currentPost, PraiseResultCallback(currentPost, this), DialogFactory.showLoadingDialog(binding.a.context))
    }

    // 更新评论数
    open fun updateCounts() {
        // The count is written to both the bottom bar and the header, and then the post is
        // republished as the activity result so the caller sees the new value.
        binding.l.text = ScVideoCache.formatCount(post?.comment)
        headerViewHolder.setText(R.id.textView_comment, post?.comment.toString())
        setResultPost()
    }

    // 将当前帖子作为结果返回
    open fun setResultPost() {
        activity?.let {
            val intent = Intent()
            // Uses the same key that onActivityResult reads back for request code 0.
            it.setResult(Activity.RESULT_OK, intent.putExtra("intent_key0", post as Serializable))
        }
    }

    // 帖子内容
    open fun bindPost() {
        val currentPost = post ?: return
        val context = context
        context?.let { ctx ->
            runSafely { ctx.unregisterReceiver(shareReceiver) }
            ContextCompat.registerReceiver(ctx, shareReceiver, IntentFilter("WXShareSucceed${currentPost.contentId}"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        // Runs before the header is bound; onViewClicked later reads post.uris when an image is
        // tapped.
        currentPost.parseUris()

        adjustPhotoLayouts(headerViewHolder)
        setPostView(headerViewHolder, currentPost, null)
        headerViewHolder.apply {
            setViewGone(R.id.linearLayout_comment, true)
            setVisible(R.id.divider, true)
            applyToView<View>(R.id.imageView_single, PostHeightAdjuster(currentPost))
            // The title shows only for type 1 posts, and the comment/like row is hidden for them.
            setViewGone(R.id.textView_title, currentPost.type != 1)
            setViewGone(R.id.linearLayout_commentLike, currentPost.type == 1)
            setText(R.id.textView_title, currentPost.title)
            applyToView<TextView>(R.id.textView_content, PostHtmlSetter(currentPost))
            applyToView<View>(2131362440) {
                setOnClickListener(PostClickListener(this@ScPostDetailFragment, this, currentPost))
            }
            applyToView<View>(R.id.relativeLayout_button) {
                val user = SessionCache.user
                // Hidden when nobody is logged in or the viewer wrote the post; the Long userId is
                // compared as text, so post userId 42 matches a session userId of "42".
                visibility = if (user == null || user.userId == null || currentPost.userId.toString() == user.userId) View.GONE else View.VISIBLE
                updateFollowButton(currentPost.isFollow)
                setOnClickListener(PostClickListener(this, this@ScPostDetailFragment, currentPost))
            }
            getView<View>(R.id.imageView_like).setOnClickListener(PostDetailClickListener(this@ScPostDetailFragment, 0))
        }

        // onViewClicked has a branch for every one of these ids; the fragment itself is set as
        // their click listener.
        val viewIds = arrayOf(
            R.id.imageView_comment, R.id.imageView_single,
            R.id.imageView_photo1of5, R.id.imageView_photo2of5,
            R.id.imageView_photo3of5, R.id.imageView_photo4of5,
            R.id.imageView_photo5of5, R.id.imageView_photo1of6,
            R.id.imageView_photo2of6, R.id.imageView_photo3of6,
            R.id.imageView_photo4of6, R.id.imageView_photo5of6,
            R.id.imageView_photo6of6,
        )
        viewIds.forEach { id ->
            headerViewHolder.itemView.findViewById<View>(id).setOnClickListener(this)
        }

        // The same itemView is passed on every bind, because headerViewHolder is created only
        // once.
        adapter.setHeaderView(headerViewHolder.itemView)
        // Type 1 posts use binding.h with like, comment and forward counts. Every other type shows
        // binding.c and never gets the keyboard listener.
        if (currentPost.type == 1) {
            binding.c.visibility = View.GONE
            binding.h.visibility = View.VISIBLE
            binding.e.setImageResource(if (currentPost.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_black)
            binding.l.text = ScVideoCache.formatCount(currentPost.comment)
            binding.m.text = ScVideoCache.formatCount(currentPost.praise)
            binding.n.text = ScVideoCache.formatCount(currentPost.forward)
        } else {
            binding.c.visibility = View.VISIBLE
            binding.h.visibility = View.GONE
        }
    }

    // 评论内容
    fun setCommentContent(helper: BaseViewHolder, commentBean: ScCommentBean, isSubComment: Boolean) {
        val nameHolder = helper.setText(2131363282, commentBean.userName)
        nameHolder.loadAvatar(2131362440, commentBean.userPic)
        val contentHolder = nameHolder.setText(R.id.textView_time, commentBean.createTime.getPostTime())
            .setText(R.id.textView_content, commentBean.content)
        // Applied after the plain setText, so CommentMentionSetter starts from the raw content
        // already in the view.
        contentHolder.applyToView<TextView>(R.id.textView_content, CommentMentionSetter(commentBean, this, helper))
        val likeHolder = contentHolder.setImageResource(R.id.imageView_like, if (commentBean.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_grey)
            .setText(R.id.textView_likeCount, commentBean.praiseNum.toString())
            .setTextColor(R.id.textView_likeCount, getColor(if (commentBean.userPraise) R.color.red_ff3b30 else R.color.grey_8A91A6))
            .setVisible(R.id.imageView_vip, commentBean.plusV == 1)
        val currentPost = post
        // Marks comments written by the post's author; with no post loaded, the mark stays hidden.
        likeHolder.setVisible(R.id.textView_author, currentPost != null && commentBean.userId == currentPost.userId)
            .addOnClickListener(R.id.layout_content, R.id.textView_expand, R.id.imageView_like)
        // Replies reuse this binding with isSubComment = true and skip the reply list, expand
        // link, divider, long-click and tag steps below.
        if (!isSubComment) {
            helper.absoluteAdapterPosition
            adapter.itemCount
            val commentEntities = commentBean.commentEntities
            helper.setViewGone(R.id.linearLayout_subComment, commentBean.commentEntities.isNullOrEmpty())
            helper.applyToView<TextView>(R.id.textView_expand, CommentReplyCountSetter(commentBean, commentEntities))
            // The expand link shows only when more replies exist than are embedded. replyNum 5
            // with 2 embedded shows it; replyNum 3 with 3 embedded hides it; replyNum 2 hides it
            // regardless of the embedded count.
            helper.setViewGone(
                R.id.textView_expand,
                commentBean.replyNum <= 2 || (!commentEntities.isNullOrEmpty() && commentBean.replyNum <= commentEntities.size)
            )
            // The divider is drawn on every row whose absolute position is below itemCount - 1.
            val contentView = helper.setVisible(R.id.divider, helper.absoluteAdapterPosition < adapter.itemCount - 1)
                .addOnClickListener(2131362440)
                .getView<View>(R.id.layout_content)
            contentView.setOnLongClickListener(onCommentLongClickListener)
            // Only rows that already carry a tag are updated here; a null tag is left alone.
            contentView.tag?.let { applyTo<CommentItem>(it, CommentItemTagSetter(helper, commentBean)) }
        }
    }

    // 加载评论数据
    fun loadComments(page: Int) {
        val currentPost = post ?: return
        (createRequest().apply {
            // The requested page goes into the request body; the fragment's pageNum changes only
            // after a successful response.
            this.observable = ApiClient.getInstance().getCommentPage(ScCommentBody(contentId = currentPost.contentId).apply { this.pageNum = page })
            this.callback = object : ResponseCallback<Any?>() {
                override fun onFinish() {
                    // Page 1 is the pull-to-refresh path, so it stops the swipe spinner; later
                    // pages finish the load-more footer.
                    if (page == 1) {
                        binding.k.isRefreshing = false
                    } else {
                        adapter.loadMoreComplete()
                    }
                }

                override fun onSuccess(data: Any?) {
                    (data as ScPageBean<ScCommentBean>?)?.apply {
                        this@ScPostDetailFragment.pageNum = page
                        list?.let { comments ->
                            if (page == 1) {
                                // Page 1 replaces the list and any later page is appended.
                                // Load-more is then switched on or off from isHasNextPage even
                                // when list itself is null.
                                adapter.setNewData(comments)
                            } else {
                                adapter.addData(comments)
                                adapter.loadMoreComplete()
                            }
                        }
                        adapter.setEnableLoadMore(isHasNextPage)
                    }
                    // Runs after every successful response, so the empty footer follows the
                    // adapter's current data.
                    updateEmptyView()
                }
            }
        }).build().execute()
    }

    /**
     * The empty state is shown as a footer 300dp tall. It is added only when no footer exists, so
     * repeated empty loads never stack, and all footers are removed as soon as any data is
     * present.
     */
    fun updateEmptyView() {
        if (adapter.data.isEmpty()) {
            if (adapter.footerLayoutCount == 0) {
                val emptyView = createEmptyView(binding.j.context, binding.j, 0, getString(R.string.nocomment))
                emptyView.layoutParams.height = getDimensionPixelSize(R.dimen.dp300)
                adapter.setFooterView(emptyView)
            }
        } else {
            adapter.removeAllFooterView()
        }
    }

    fun refreshUi() {
        // runOnUiThread runs the runnable immediately on the UI thread and posts it otherwise;
        // with no activity attached, nothing runs.
        activity?.runOnUiThread(PostDetailVisibilityRunnable(this, 0))
    }

    fun convertComment(helper: BaseViewHolder, commentBean: ScCommentBean, isSubComment: Boolean) =
        setCommentContent(helper, commentBean, isSubComment)

    fun getAnimator(): Animator = anim

    /** Shows this post (the detail screens call it once the post is known). */
    fun setPost(postBean: ScPostBean) = updatePost(postBean)

    // 设置帖子并刷新
    fun updatePost(postBean: ScPostBean) {
        // If the view is gone, refreshContent does nothing, but post keeps the new value for the
        // next refresh.
        post = postBean
        refreshContent()
    }

    /**
     * Subclasses override this to give the bottom bar a different layout.
     */
    open fun initBottomBar() {
        binding.g.setOnClickListener(PostDetailClickListener(this, 1))
        binding.d.visibility = View.VISIBLE
        binding.d.setOnClickListener(PostDetailClickListener(this, 2))
        binding.p.visibility = View.GONE
        binding.o.visibility = View.GONE
        binding.a.setBackgroundColor(Color.WHITE)
    }

    // 刷新内容
    open fun refreshContent() {
        // There is no view before it is created or after it is destroyed. In that case nothing
        // is touched.
        view ?: return
        // Removed first, so repeated refreshes never stack listeners.
        binding.a.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
        // Only type 1 posts switch the bottom bar with the keyboard.
        if (post?.type == 1) {
            binding.a.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        }
        // The header is bound from the post already held, and then the spinner starts while
        // onRefresh fetches a fresh copy.
        bindPost()
        binding.k.isRefreshing = true
        onRefresh()
    }

    fun refreshUiLater() {
        activity?.runOnUiThread(PostDetailVisibilityRunnable(this, 1))
    }

    // 显示评论输入框
    fun showCommentInput(comment: ScCommentBean?) {
        // Passing null clears any earlier reply target: the comment then goes to the post itself.
        replyTarget = comment
        // A non-null target keeps selectedComment as it is; only the post-level reply clears it.
        if (comment == null) selectedComment = null
        // Focus has to be taken before showSoftInput, because the input method opens only for the
        // focused view.
        binding.b.requestFocusFromTouch()
        val inputMethodManager = binding.b.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.showSoftInput(binding.b, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 carries an edited post back; any other code that comes with data is
        // treated as a share result, but only while a post is loaded.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val serializableExtra = data.getSerializableExtra("intent_key0")
                (serializableExtra as? ScPostBean)?.let { updatePost(it) }
            }
        } else if (data != null && post != null) {
            weiboApi?.doResultIntent(data, object : WbShareCallback {
                override fun onComplete() {
                    ViewUtils.showToastResource(R.string.share_success)
                    post?.let { currentPost ->
                        onShareSucceed(currentPost.contentId.toString())
                        // The forward count is raised locally and shown at once, without waiting
                        // for the post to be reloaded.
                        currentPost.forward = currentPost.forward + 1
                        binding.n.text = ScVideoCache.formatCount(currentPost.forward)
                    }
                }

                override fun onError(uiError: UiError?) {
                    ViewUtils.showToastResource(R.string.share_error)
                }

                override fun onCancel() = Unit
            })
        }
    }

    override fun onViewClicked(view: View?) {
        when (view!!.id) {
            R.id.imageView_at -> {
                // A true result from checkLogin stops the action; the same guard comes before the
                // comment, share and like branches.
                if (AppUtils.checkLogin(view.context)) return
                // Without a post, 0 is passed as the user id.
                ScSelectFocusDialog(post?.userId
                    ?: 0L, object : ScSelectFocusFragment.OnFocusSelectedListener {
                    override fun onSelected(bean: ScFansListBean) {
                        binding.b.apply {
                            // Returning here leaves the text unchanged when the selected user has
                            // no name.
                            if (bean.followUserName.isEmpty()) return
                            val style = ForegroundColorSpan(getColor(R.color.blue_357CE9))
                            val content = "@${bean.followUserName} "
                            val currentEnd = selectionEnd
                            text.insert(currentEnd, content)
                            // The span covers "@name" but not the trailing space: for "ann"
                            // inserted at 3, content is "@ann " (5 chars), so the span is 3..7 and
                            // the space at 7 stays unstyled.
                            text.setSpan(style, currentEnd, (currentEnd + content.length) - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            requestFocusFromTouch()
                            // The caret is moved past the trailing space, so further typing starts
                            // outside the mention.
                            setSelection(currentEnd + content.length)
                            mentionSpans.add(MentionSpan(bean.followUserId, bean.followUserName, style))
                        }
                    }
                }).show(childFragmentManager, "selectFocus${System.currentTimeMillis()}")
            }
            R.id.imageView_comment, R.id.linearLayout_bottomComment -> {
                if (AppUtils.checkLogin(view.context)) return
                showCommentInput(null)
            }
            R.id.linearLayout_bottomShare -> {
                if (AppUtils.checkLogin(view.context)) return
                showShareDialog(view.context)
            }
            R.id.linearLayout_bottomLike -> {
                if (AppUtils.checkLogin(view.context)) return
                likePost()
            }
            R.id.imageView_single, R.id.imageView_photo1of5, R.id.imageView_photo2of5,
            R.id.imageView_photo3of5, R.id.imageView_photo4of5, R.id.imageView_photo5of5,
            R.id.imageView_photo1of6, R.id.imageView_photo2of6, R.id.imageView_photo3of6,
            R.id.imageView_photo4of6, R.id.imageView_photo5of6, R.id.imageView_photo6of6 ->
                letIfMatch(post!!.uris, NonEmptyUriList, ImageWatcherCallback(view, this))
        }
    }

    override fun onDestroy() {
        // The animator is cancelled before the fragment is torn down, since it repeats
        // indefinitely.
        anim.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // This removes the receiver registered in bindPost. runSafely covers the case where
        // none was registered.
        runSafely { context?.unregisterReceiver(shareReceiver) }
        super.onDestroyView()
    }

    override fun onPause() {
        // The safe call covers a header layout that has no player view.
        headerViewHolder.getView<ScPlayerView>(R.id.scPlayerView)?.pausePlayback()
        super.onPause()
    }

    override fun onRefresh() {
        // Without a post there is nothing to fetch; the response goes to PostLoadCallback with
        // this fragment.
        val id = post?.contentId ?: return
        (SocoRequest.Builder<ScBaseResponse<ScPostBean>>().apply {
            this.observable = ApiClient.getInstance().getPostById(id)
            this.callback = PostLoadCallback(this@ScPostDetailFragment)
        }).build().execute()
    }

    companion object {
        const val UNUSED_FLAG = 0
    }

    // @ 提及的用户及其span
    class MentionSpan(val userId: Long, val userName: String, val span: ForegroundColorSpan)

    // span 的起止位置
    class SpanRange(val start: Int, val end: Int)

    // 加载 html 中的图片
    class HtmlImageGetter(val textView: TextView) : Html.ImageGetter {
        /**
         * Html needs a Drawable at once, so an empty LevelListDrawable is returned, and Glide
         * loads the bitmap asynchronously into LevelDrawableTarget, which receives this drawable
         * and this getter.
         */
        override fun getDrawable(source: String): Drawable {
            val drawable = LevelListDrawable()
            Glide.with(textView).asBitmap().load(source).into(LevelDrawableTarget(drawable, this))
            return drawable
        }
    }

    /**
     * Tag of a comment row (or reply view): the comment a tap replies to, its parent comment (for
     * replies), the row's holder and its position (adapter position, or index among the replies).
     */
    class CommentItem(
        var replyTo: ScCommentBean?,
        var parentComment: ScCommentBean?,
        val helper: BaseViewHolder,
        var position: Int
    ) {
        /**
         * All three methods have one shape: each builds a binder from the reply, its parent and
         * its index (plus SubCommentTagWriter or the fragment) and invokes it with this
         * CommentItem as the argument.
         */
        fun bindExistingCommentView(subComment: ScCommentBean, parent: ScCommentBean, index: Int) =
            SubCommentTagBinder1(SubCommentTagWriter, subComment, parent, index).invoke(this)

        fun bindRecycledCommentView(subComment: ScCommentBean, parent: ScCommentBean, index: Int) =
            SubCommentTagBinder2(SubCommentTagWriter, subComment, parent, index).invoke(this)

        fun bindCommentTag(index: Int, subComment: ScCommentBean, fragment: ScPostDetailFragment, parent: ScCommentBean) =
            SubCommentBinder(index, subComment, fragment, parent).invoke(this)
    }
}
