/*
 * Reuses the following list for the signed-in user to let the user pick one followed account. Rows
 * in that list that match followUserId are filtered out, and the row buttons are hidden. loadData
 * replaces the data on page 1 and appends on later pages. Item taps go to ItemClickListener
 * instead of the parent's child-click handling. listener is lateinit and is set only by the
 * secondary constructor.
 */
package com.galnonex.galnonex33.social.fragment

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ItemClickListener
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.bean.ScFansListBean
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

/**
 * The user id is read from SessionCache when the fragment is constructed and becomes an empty
 * string when no one is signed in.
 */
class ScSelectFocusFragment() : ScFocusListFragment(SessionCache.user?.userId ?: "") {
    var followUserId = 0L
    lateinit var listener: OnFocusSelectedListener

    constructor(followUserId: Long, listener: OnFocusSelectedListener) : this() {
        this.followUserId = followUserId
        this.listener = listener
    }

    override fun loadData(page: Int) {
        createRequest<ScPageBean<ScFansListBean>>(this).apply {
            observable = socoApis().getFollowingPage(ScPageBody().also {
                it.userId = userId
                it.pageNum = page
            })
            withCallbacks(
                onSuccess = { result ->
                    result?.also { bean ->
                        val list = bean.list?.filter {
                            // Example: following ids [5, 7, 9] with followUserId 7 give [5, 9].
                            // With the default 0L, only an entry whose id is 0 is dropped.
                            it.followUserId != followUserId
                        }
    
                        // Page 1 always replaces the data, even with an empty or null list. A
                        // later page is appended only if something is left after filtering.
                        if (page == 1) {
                            adapter.setNewData(list)
                        } else if (!list.isNullOrEmpty()) {
                            adapter.addData(list)
                            adapter.loadMoreComplete()
                        }
                        // Set again on each success; it shows whenever the list ends up empty.
                        adapter.emptyView = createEmptyView(requireContext(), recyclerView, message = getString(R.string.no_fans))
    
                        // Uses the server's hasNextPage flag, whatever the filtering removed.
                        adapter.setEnableLoadMore(bean.isHasNextPage)
                    }
                },
                onComplete = {
                    if (page == 1) {
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        // On later pages this closes the load-more footer whatever onSuccess did.
                        adapter.loadMoreComplete()
                    }
                }
            )
        }.build().execute()
    }

    override fun initView(view: View) {
        super.initView(view)

        view.setBackgroundColor(Color.WHITE)
        // Removes the child-click handling inherited from the parent list, so a row responds only
        // to a tap on the whole item.
        adapter.onItemChildClickListener = null
        adapter.setOnItemClickListener(ItemClickListener(this))
    }

    override fun convertItem(helper: BaseViewHolder, item: ScFansListBean) {
        super.convertItem(helper, item)
        // Runs after the parent's binding, hiding the button row that the parent shows.
        helper.setVisible(R.id.linearLayout_button, false)
    }

    interface OnFocusSelectedListener {
        fun onSelected(bean: ScFansListBean)
    }
}
