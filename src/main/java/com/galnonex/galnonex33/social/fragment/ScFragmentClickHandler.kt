/*
 * Routes the clicks of several social lists and dialogs through one class. Each public constructor
 * fixes kind and the type of argument, so the casts inside the handlers match what was passed in.
 * onItemChildClick serves the list kinds (0–5), while onButtonClick and onOptionSelected serve the
 * dialog kinds (6 and 7). The real work is sent to requests built with createRequest or to
 * callbacks and fragment methods that get the adapter, position or bean they need to refresh a
 * row.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.view.View
import app.dialog.DialogFactory
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScBlackListBean
import com.galnonex.galnonex33.social.bean.ScCommentBean
import com.galnonex.galnonex33.social.bean.ScFansListBean
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.body.ScCommentBody
import com.galnonex.galnonex33.social.body.ScFollowBody
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.social.util.likePost2
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.lib.ui.DialogBuilder

/**
 * Clicks of the social lists and dialogs, one kind per constructor:
 * 0/1 the follow button of a fans / following row, 2 "remove" of a blacklist row, 3 a child of a
 * search row (handed to the search page), 4 the like, comment, photo and video of a followed-feed
 * row, 5 a comment row of the post detail (reply, expand replies, like, avatar), 6 the confirm
 * button of "add the author to the blacklist", 7 the option picked in a comment's long-press menu.
 */
class ScFragmentClickHandler private constructor(
    private val kind: Int,
    private val fragment: Any,
    private val argument: Any?
) : BaseQuickAdapter.OnItemChildClickListener, DialogBuilder.OnButtonClickListener,
    DialogFactory.OptionCallback<String> {

    /**
     * Each secondary constructor pairs a kind with its fragment and argument types. The private
     * primary constructor means no other combination can be created.
     */
    constructor(adapter: SocoBaseListFragment.ListAdapter<ScFansListBean>, fragment: ScFansListFragment) :
        this(0, fragment, adapter)

    constructor(adapter: SocoBaseListFragment.ListAdapter<ScFansListBean>, fragment: ScFocusListFragment) :
        this(1, fragment, adapter)

    constructor(adapter: SocoBaseListFragment.ListAdapter<ScBlackListBean>, fragment: ScBlackListFragment) :
        this(2, fragment, adapter)

    constructor(fragment: ScBaseSocialSearchFragment<*>, adapter: SocoBaseListFragment.ListAdapter<*>) :
        this(3, fragment, adapter)

    constructor(adapter: SocoBaseListFragment.ListAdapter<ScPostBean>, fragment: ScFocusFragment) :
        this(4, fragment, adapter)

    constructor(adapter: CommentAdapter, fragment: ScPostDetailFragment) :
        this(5, fragment, adapter)

    /** The post whose author is put on the blacklist. */
    constructor(fragment: ScPostDetailFragment, post: ScPostBean) : this(6, fragment, post)

    /** The long-pressed comment view (its tag is the CommentItem). */
    constructor(fragment: ScPostDetailFragment, view: View) : this(7, fragment, view)

    /**
     * A position with no item is ignored. Only the kinds listed in the when do anything here;
     * kinds 6 and 7 arrive through the dialog callbacks instead.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position) ?: return
        when (kind) {
            // For these kinds, only the follow button of a row reacts; other child views are
            // ignored.
            0, 1 -> if (view.id == R.id.linearLayout_button) {
                val row = fragment as ScFansListFragment
                val bean = item as ScFansListBean
                // Fans rows are about userId, following rows about followUserId.
                val userId = if (kind == 0) bean.userId else bean.followUserId
                // FansStatusUpdate gets the fragment and the bean so the row can show the new
                // follow status after the request.
                ScFansListFragment.onFocusClicked(view.context, row, userId, bean.status, FansStatusUpdate(row, bean))
            }
            2 -> if (view.id == R.id.linearLayout_button) {
                val list = fragment as ScBlackListFragment
                val bean = item as ScBlackListBean
                // The blacklisted user is identified by followUserId. CancelBlackListCallback gets
                // the fragment and bean so it can update the list once the removal succeeds.
                createRequest<String>(list)
                    .withObservable(socoApis().removeFromBlacklist(ScFollowBody(bean.followUserId.toString())))
                    .withCallbacks(CancelBlackListCallback(list, bean))
                    .build().execute()
            }
            // Search rows delegate every child click, unchanged, to the search fragment. The casts
            // to Any? only widen the generic types, so the call compiles.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                (fragment as ScBaseSocialSearchFragment<Any?>).onItemChildClicked(
                    adapter as BaseQuickAdapter<Any?, com.chad.library.adapter.base.BaseViewHolder>, view, position
                )
            }
            4 -> onFocusFeedChildClick(adapter, view, position, item as ScPostBean)
            5 -> onCommentChildClick(view, position, item as ScCommentBean)
        }
    }

    private fun onFocusFeedChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, post: ScPostBean) {
        val feed = fragment as ScFocusFragment
        @Suppress("UNCHECKED_CAST")
        val listAdapter = argument as SocoBaseListFragment.ListAdapter<ScPostBean>
        // Like and comment both need a logged-in user, and return early when AppUtils.checkLogin
        // returns true. Playback and photo viewing do not check login.
        when (view.id) {
            R.id.imageView_like -> {
                if (AppUtils.checkLogin(view.context)) return
                // The row's position and adapter travel with the callback so the row can be
                // redrawn with the new like state.
                likePost2(feed, post, FocusPraiseCallback(listAdapter, position, feed), DialogFactory.showLoadingDialog(view.context))
            }
            R.id.imageView_comment -> {
                if (AppUtils.checkLogin(view.context)) return
                // The comment sheet; when it changed anything, the row's counts are redrawn.
                ScCommentDetailFragment().apply {
                    this.post = post
                    // The fragment tag includes contentId, so each post gets its own tag.
                    dismissListener = FocusDismissListener(feed, listAdapter, position, post)
                }.show(feed.childFragmentManager, "comment${post.contentId}")
            }
            // A row whose player view cannot be found at that position is ignored.
            R.id.player_container -> {
                // Only one inline video plays at a time.
                val player = adapter.getViewByPosition(position, R.id.scPlayerView) as ScPlayerView?
                if (player != null) {
                    feed.pauseAll()
                    player.play()
                }
            }
            else -> letPhotos(post) { uris -> ImageWatcherCallback(view, adapter, position).invoke(uris) }
        }
    }

    /**
     * The list is copied, so the viewer gets its own ArrayList. Being inline, the lambda adds no
     * allocation.
     */
    private inline fun letPhotos(post: ScPostBean, open: (ArrayList<android.net.Uri>) -> Unit) {
        val uris = ArrayList(post.uris)
        if (uris.isNotEmpty()) open(uris)
    }

    private fun onCommentChildClick(view: View, position: Int, comment: ScCommentBean) {
        val detail = fragment as ScPostDetailFragment
        when (view.id) {
            // Records the comment as the reply target before the input is shown, so the reply is
            // attached to it.
            R.id.layout_content -> {
                if (AppUtils.checkLogin(view.context)) return
                // A reply to the comment itself.
                detail.selectedComment = comment
                detail.lastContentId = comment.commentId
                detail.showCommentInput(comment)
            }
            R.id.textView_expand -> {
                // The first tap replaces the two embedded replies with the first page; each later
                // tap appends the next page.
                val loaded = comment.commentEntities?.size ?: 0
                val body = ScCommentBody(commentId = comment.commentId, contentId = comment.contentId)
                // No embedded replies, one or two embedded replies, and a missing list all ask for
                // page 1. Example: if pageSize were 10, then 10 loaded replies ask for page
                // 10/10+1 = 2, and 15 loaded also ask for page 2.
                body.pageNum = if (loaded <= 2) 1 else loaded / body.pageSize + 1
                detail.createRequest()
                    .apply { withObservable(socoApis().getCommentPage(body)) }
                    .apply { callback = CommentPageCallback(detail, position, comment) }
                    .build().execute()
            }
            R.id.imageView_like -> {
                if (AppUtils.checkLogin(view.context)) return
                // The like callback needs the row's holder to redraw it. If the view is no longer
                // in the list, nothing is sent.
                val holder = detail.binding.j.findContainingViewHolder(view)
                    as com.chad.library.adapter.base.BaseViewHolder? ?: return
                detail.createRequest()
                    .apply { withObservable(socoApis().praiseComment(comment.commentId)) }
                    .apply { callback = PraiseCallback(detail, comment, holder) }
                    .build().execute()
            }
            // The profile screen receives the commenter's id as a string.
            R.id.imageView_avatar -> view.context.startActivity(
                Intent(view.context, ScSocialProfileActivity::class.java)
                    .putExtra("intent_key0", comment.userId.toString())
            )
        }
    }

    /** Kind 6: the blacklist confirm dialog's button. */
    override fun onButtonClick(dialog: CocoaDialog, buttonId: Int) {
        // Used only by kind 6. The request puts the post's author, post.userId, on the blacklist.
        val detail = fragment as ScPostDetailFragment
        val post = argument as ScPostBean
        createRequest<String>(detail)
            .withObservable(socoApis().addToBlacklist(ScFollowBody(post.userId.toString())))
            .withCallbacks(AddBlackSucceedCallback)
            .build().execute()
    }

    /** Kind 7: copy, report or delete the long-pressed comment. */
    override fun onOptionSelected(dialog: CocoaDialog, option: String) {
        // Used only by kind 7. A view without a CommentItem tag, or an option text that matches
        // none of the three strings, does nothing.
        val detail = fragment as ScPostDetailFragment
        val view = argument as View
        val item = view.tag as? ScPostDetailFragment.CommentItem ?: return
        // The options are matched by their displayed, localized text, so these strings must be the
        // same ones the menu was built from.
        when (option) {
            detail.getString(R.string.copy) -> CopyCommentAction(item)
            detail.getString(R.string.report) -> ReportCommentCallback(detail, view).invoke(item)
            detail.getString(R.string.delete) -> DeleteCommentCallback(detail).invoke(item)
        }
    }
}
