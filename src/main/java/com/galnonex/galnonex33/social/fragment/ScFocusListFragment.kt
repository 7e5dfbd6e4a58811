/*
 * Lists the users a given user follows. It reuses ScFansListFragment's adapter and row binding,
 * and replaces the request, the click handlers and the follow-button visibility. Pages come from
 * getFollowingPage for userId: page 1 replaces the list, later pages append, and load-more follows
 * isHasNextPage.
 */
package com.galnonex.galnonex33.social.fragment

import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.setViewGone
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.bean.ScFansListBean
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

/**
 * 关注列表
 */
open class ScFocusListFragment : ScFansListFragment {
    /**
     * The no-argument constructor lets the system recreate the fragment; userId is passed through
     * to ScFansListFragment.
     */
    constructor() : super()
    constructor(userId: String) : super(userId)

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Both setters replace any listeners the parent adapter installed.
     */
    override fun createAdapter(itemLayoutId: Int): ListAdapter<ScFansListBean> =
        super.createAdapter(itemLayoutId).apply {
            setOnItemChildClickListener(ScFragmentClickHandler(this, this@ScFocusListFragment))
            setOnItemClickListener(ItemClickHandler(this@ScFocusListFragment, this))
        }

    override fun loadData(page: Int) {
        val req = createRequest<com.galnonex.galnonex33.network.bean.ScPageBean<ScFansListBean>>(this)
        req.withObservable(socoApis().getFollowingPage(ScPageBody().apply {
            userId = this@ScFocusListFragment.userId
            pageNum = page
        }))
        // Unlike ScFocusFragment, this branches on the requested page rather than data.pageNum.
        // The empty view with the no_focus message is rebuilt after every successful response,
        // even when data is null.
        req.withCallbacks(onSuccess = { data ->
            if (data != null) {
                if (page == 1) {
                    adapter.setNewData(data.list)
                } else {
                    adapter.addData(data.list)
                    adapter.loadMoreComplete()
                }
                adapter.setEnableLoadMore(data.isHasNextPage)
            }
            adapter.emptyView = createEmptyView(requireContext(), recyclerView, message = getString(R.string.no_focus))
        }, onComplete = {
            if (page == 1) {
                swipeRefreshLayout.isRefreshing = false
            } else {
                adapter.loadMoreComplete()
            }
        })
        req.build().execute()
    }

    override fun convertItem(helper: BaseViewHolder, item: ScFansListBean) {
        super.convertItem(helper, item)
        // The follow button is hidden on the signed-in user's own row (and for status 3). With no
        // user signed in, the button is shown.
        helper.setViewGone(
            R.id.linearLayout_button,
            item.status == 3 || item.followUserId.toString() == SessionCache.user?.userId
        )
        // Overwrites the parent's subtitle with the followed user's id; followUserId 1024 shows as
        // "ID1024".
        helper.setText(R.id.textView_introduce, "ID" + item.followUserId)
    }

}
