/*
 * Base for paged search lists. Subclasses supply the request for a page and bind each row, and
 * this class loads the pages into the adapter, wires row and child clicks to handlers, and reruns
 * a search on resume. loadData(1) replaces the adapter data and stops the refresh spinner, while
 * later pages append and end the load-more state. onResume reads the public flags searchKeyword
 * and pendingSearch, and it reruns a search only when pendingSearch is false and the keyword is
 * not blank.
 */
package com.galnonex.galnonex33.social.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.lib.utils.getColor
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.withCallbacks
import io.reactivex.Observable

/**
 * 社交搜索列表的泛型基类
 */
abstract class ScBaseSocialSearchFragment<T>(layoutId: Int) : SocoBaseListFragment<T>(layoutId) {

    /**
     * Subclasses supply the request for a 1-based page. loadData wraps it with the shared
     * paging callbacks.
     */
    abstract fun createRequest(page: Int): Observable<ScBaseResponse<ScPageBean<T>>>

    var searchKeyword: String = ""
    /**
     * onResume runs a search only while this is false, and it sets it back to true first. A later
     * resume then loads nothing unless other code sets it false again.
     */
    var pendingSearch = true
    /**
     * Set to true after super.onResume and to false before super.onPause, so it is true only
     * between those two calls.
     */
    var isPageResumed = false

    /** True once the list's view exists (a search typed before that is run on resume). */
    val isViewCreated: Boolean
        get() = contentView != null

    /** Binds one search result row. */
    abstract fun convert(helper: BaseViewHolder, item: T)

    override fun convertItem(holder: BaseViewHolder, item: T) = convert(holder, item)

    override fun createAdapter(layoutResId: Int): ListAdapter<T> {
        return super.createAdapter(layoutResId).apply {
            // Both handlers get this fragment and the adapter being built, so every adapter this
            // method creates has its click listeners set.
            setOnItemClickListener(ItemClickHandler(this@ScBaseSocialSearchFragment, this))
            setOnItemChildClickListener(
                ScFragmentClickHandler(
                    this@ScBaseSocialSearchFragment,
                    this
                )
            )
        }
    }

    override fun loadData(page: Int) {
        // A null page body returns before currentPage changes, so the page number stays at the
        // last page that arrived with a body.
        createRequest(this).withObservable(createRequest(page))
            .withCallbacks(onSuccess = { it: ScPageBean<T>? ->
                if (it == null) return@withCallbacks

                currentPage = page

                adapter.setEnableLoadMore(it.isHasNextPage)

                it.list?.let { list ->
                    if (page == 1) {
                        // Page 1 replaces all rows, while any later page appends. If the body's
                        // list is null, the rows are left as they were.
                        adapter.setNewData(list)
                    } else {
                        adapter.addData(list)
                        adapter.loadMoreComplete()
                    }
                }

                adapter.emptyView = createEmptyView(
                    recyclerView.context, recyclerView
                )
            },
                onComplete = {
                    if (page == 1) {
                        // Only the first page shows the refresh spinner. This checks the requested
                        // page, whether or not a page arrives.
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        adapter.loadMoreComplete()
                    }
                }).build().execute()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The background is set only after super.onCreateView returns, which is when the list view
        // has been built.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        recyclerView.setBackgroundColor(getColor(R.color.grey_f0f0f9))
        return view
    }

    override fun onPause() {
        isPageResumed = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        isPageResumed = true

        // For example, with keyword "cat" and pendingSearch false, a resume flips pendingSearch to
        // true, shows the spinner and loads page 1. A second resume with nothing changed loads
        // nothing.
        if (!pendingSearch && searchKeyword.isNotBlank()) {
            pendingSearch = true
            swipeRefreshLayout.isRefreshing = true
            loadData(1)
        }
    }

    override fun onViewClicked(view: View) {}

    open fun onItemClicked(adapter: BaseQuickAdapter<T, BaseViewHolder>, view: View, position: Int) {}
    open fun onItemChildClicked(
        adapter: BaseQuickAdapter<T, BaseViewHolder>,
        view: View,
        position: Int
    ) {
    }
}
