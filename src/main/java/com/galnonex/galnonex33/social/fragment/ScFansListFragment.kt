/*
 * Shows a paged list of one user's fans, with a follow button on each row. The user id is read
 * from the arguments. loadData asks getFansPage for a page: page 1 replaces the adapter data and
 * later pages are appended. convertItem then draws each row from its status. The companion handles
 * the follow button: a follow goes through addFocus, and an unfollow goes through a confirmation
 * sheet. After a follow, the user info is fetched again so the caller gets the server's new follow
 * value.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getString
import com.galnonex.lib.utils.getStrings
import com.galnonex.lib.utils.select
import com.galnonex.lib.utils.setViewGone
import com.galnonex.galnonex33.R
import com.galnonex.lib.fragment.DelegatingRefreshListener
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScFansListBean
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.loadAvatar
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory

open class ScFansListFragment() : SocoBaseListFragment<ScFansListBean>(R.layout.item_fans_list) {
    // Kept in the arguments, so a page the system rebuilds lists the same user.
    protected val userId: String by lazy { requireArguments().getString("intent_key0")!! }

    /**
     * Only this constructor fills the argument that userId needs. An instance built with the empty
     * constructor and given no arguments throws when userId is first read.
     */
    constructor(userId: String) : this() {
        arguments = Bundle().apply { putString("intent_key0", userId) }
    }

    companion object {

        /**
         * Only a non-null response calls callBack. A failed or empty fetch leaves the caller's
         * state as it was.
         */
        fun requestUserInfo(
            requestContext: RequestListener,
            userId: Long,
            callBack: (Int) -> Unit
        ) {
            val request = createRequest<ScSocialUserInfoBean>(requestContext)
            request.withObservable(socoApis().getUserInfo(userId.toString()))
            request.withCallbacks({
                it?.let { callBack(it.isFollow) }
            })
            request.build().execute()
        }

        fun onFocusClicked(
            context: Context,
            requestContext: RequestListener,
            userId: Long,
            creatorIsFollow: Int,
            callBack: (Int) -> Unit
        ) {
            // Status 0 and 2 are the followed states, so they lead to the confirmation sheet. Any
            // other value, such as 1 or 3, follows at once behind a loading dialog.
            if (creatorIsFollow != 0 && creatorIsFollow != 2) {
                ScSocialProfileActivity.addFocus(
                    requestContext,
                    DialogFactory.showLoadingDialog(context),
                    userId.toString()
                ) { requestUserInfo(requestContext, userId, callBack) }
            } else {
                val texts = getStrings(R.string.ok)
                DialogFactory.showBottomSheet(
                    context,
                    false,
                    getString(R.string.confirm_cancel_focus),
                    FollowDialogListener(texts, requestContext, context, userId, callBack),
                    *texts
                ).show()
            }
        }

        /** The same follow-button handling, as the search screen calls it. */
        fun clickFocus(
            context: Context,
            requestContext: RequestListener,
            userId: Long,
            creatorIsFollow: Int,
            callBack: (Int) -> Unit
        ) = onFocusClicked(context, requestContext, userId, creatorIsFollow, callBack)
    }

    /**
     * Inside apply, this is the adapter; this@ScFansListFragment is the fragment, and both
     * handlers get both.
     */
    override fun createAdapter(layoutId: Int) =
        super.createAdapter(layoutId).apply {
            onItemChildClickListener = ScFragmentClickHandler(this, this@ScFansListFragment)
            onItemClickListener = ItemClickHandler(this@ScFansListFragment, this)
        }

    override fun loadData(page: Int) {
        val request = createRequest<ScPageBean<ScFansListBean>>(this)
        request.withObservable(
            socoApis()
                .getFansPage(ScPageBody().also {
                    it.userId = userId
                    it.pageNum = page
                })
        )
        request.withCallbacks({
            if (it != null) {
                // Page numbers start at 1. Only page 1 replaces the list, which keeps a
                // pull-to-refresh from stacking rows on old data.
                if (page == 1) {
                    adapter.setNewData(it.list)
                } else {
                    adapter.addData(it.list)
                    adapter.loadMoreComplete()
                }
                // Whether more can load comes from each response. A last page turns load-more off
                // until the next refresh.
                adapter.setEnableLoadMore(it.isHasNextPage)
            }
            // The empty view is set after each response, null ones included, so it appears
            // whenever the list is empty.
            adapter.emptyView = createEmptyView(requireContext(), recyclerView, message = getString(R.string.no_fans))
        }, onComplete = {
            if (page == 1)
                swipeRefreshLayout.isRefreshing = false
            else
                adapter.loadMoreComplete()
        })
        request.build().execute()
    }

    override fun initView(view: View) {
        super.initView(view)
        // Load-more stays off until the first page reports that a next page exists.
        adapter.setEnableLoadMore(false)
        swipeRefreshLayout.setOnRefreshListener(DelegatingRefreshListener(this))
        swipeRefreshLayout.isRefreshing = true
        loadData(1)
    }

    /**
     * For example, status 1 gives red text, the focus label, a visible icon and a red background.
     * Status 2 gives grey colours, the focus_each_other label and a hidden icon.
     */
    override fun convertItem(helper: BaseViewHolder, item: ScFansListBean) {
        val userId = item.userId.toString()
        val nickname = item.followUserName
        val avatar = item.followUserPic
        val status = item.status // 0 已关注 1 未关注 2 互相关注 3 不显示关注按钮
        // If no user is cached, the id check is false, so only status 3 hides the button.
        helper.loadAvatar(R.id.circleImageView_multiline, avatar)
            .setVisible(R.id.imageView_vip, false)
            // 当前登录用户自己的条目不显示关注按钮
            .setViewGone(
                R.id.linearLayout_button,
                status == 3 || SessionCache.user?.userId == userId
            )
            .setText(R.id.textView_nickname, nickname)
            .setText(R.id.textView_introduce, "ID$userId")
            .setTextColor(
                R.id.textView_button,
                getColor(select(status != 1, R.color.grey_8A91A6, R.color.red_ff3b30))
            )
            .setText(
                R.id.textView_button,
                select(status == 0,
                    R.string.is_focused,
                    select(status == 2, R.string.focus_each_other, R.string.focus)
                )
            )
            .setViewGone(R.id.imageView_button, status != 1)
            .setBackgroundColor(
                R.id.linearLayout_button,
                getColor(select(status != 1, R.color.grey_f0f0f9, R.color.red_fff3f3))
            )
            .addOnClickListener(R.id.linearLayout_button)
    }

}
