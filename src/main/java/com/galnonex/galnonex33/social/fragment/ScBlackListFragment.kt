/*
 * Shows the user's blacklist as a paged list. initView shows the spinner and loads page 1, and the
 * load-more listener handles later pages. Each row shows an avatar, a name and an ID line, and its
 * button is registered for child clicks. loadData sends the page number in a ScPageBody to
 * getBlacklistPage. Page 1 replaces the rows and stops the refresh spinner, and later pages append
 * and finish load-more. When no rows remain, the no-blacklist empty view is set.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.galnonex33.R
import com.galnonex.lib.fragment.DelegatingRefreshListener
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.bean.ScBlackListBean
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.loadAvatar
import com.galnonex.galnonex33.util.withCallbacks

/**
 * @Description: 黑名单界面
 */
class ScBlackListFragment :
    SocoBaseListFragment<ScBlackListBean>(R.layout.item_black_list) {

    override fun convertItem(holder: BaseViewHolder, item: ScBlackListBean) {
        // The VIP badge is always hidden. linearLayout_button is the only row view registered, so
        // it is the only one that reaches the child-click handler.
        holder.loadAvatar(R.id.imageView_header, item.followUserPic)
        holder.setText(R.id.textView_name, item.followUserName)
            .setText(R.id.textView_introduce, "ID${item.followUserId}")
            .setVisible(R.id.imageView_vip, false)
            .addOnClickListener(R.id.linearLayout_button)
    }

    override fun createAdapter(layoutResId: Int): ListAdapter<ScBlackListBean> {
        return super.createAdapter(layoutResId).apply {
            setOnItemClickListener(ItemClickHandler(this@ScBlackListFragment, this))
            setOnItemChildClickListener(
                ScFragmentClickHandler(
                    this, this@ScBlackListFragment
                )
            )
            setOnLoadMoreListener(ScLoadMoreListener(this@ScBlackListFragment))
            // Load-more starts disabled and is switched on only after a response reports
            // isHasNextPage.
            setEnableLoadMore(false)

        }
    }


    override fun initView(view: View) {
        super.initView(view)
        swipeRefreshLayout.let {
            // The spinner is turned on before loadData(1) so it shows during the first load. The
            // page-1 onComplete turns it off again.
            it.setOnRefreshListener(DelegatingRefreshListener(this))
            it.isRefreshing = true
        }
        loadData(1)
    }


    override fun loadData(page: Int) {
        createRequest(this)
            .withObservable(socoApis().getBlacklistPage(ScPageBody().also {
                // pageNum is the only field set on the request body.
                it.pageNum = page
            }))
            .withCallbacks(onSuccess = { it: ScPageBean<ScBlackListBean>? ->
                if (it == null) return@withCallbacks

                currentPage = page

                adapter.setEnableLoadMore(it.isHasNextPage)

                if (page == 1) {
                    // currentPage has already been set to this page. Page 1 replaces the rows, and
                    // later pages are added after the existing ones.
                    adapter.setNewData(it.list)
                } else {
                    adapter.addData(it.list)
                    adapter.loadMoreComplete()
                }

                if (adapter.data.size == 0) {
                    // This is reached only when the adapter holds no rows after this page, for
                    // example when the first page comes back with an empty list.
                    adapter.emptyView = createEmptyView(
                        recyclerView.context,
                        recyclerView,
                        message = getString(R.string.no_black_list)
                    )
                }
            },
                onComplete = {
                    if (page == 1) {
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        adapter.loadMoreComplete()
                    }
                }).build().execute()
    }

}
