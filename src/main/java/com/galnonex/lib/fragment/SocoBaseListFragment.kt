/*
 * A paged list screen built on a BaseQuickAdapter inside a SwipeRefreshLayout. It uses the fixed
 * fragment_simple_list layout. The recycler view and refresh layout are looked up from contentView
 * on first access, so nothing should read them before onCreateView. The base onResume calls
 * initView, which binds the adapter and registers the load-more listener. Subclasses supply
 * loadData(page) and convertItem.
 */
package com.galnonex.lib.fragment

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.R

abstract class SocoBaseListFragment<T>(@param:LayoutRes protected val itemLayoutId: Int) : SocoBaseFragment() {
    /**
     * Built once on first use of adapter, with the row layout from the constructor.
     */
    private val adapterLazy = lazy { createAdapter(itemLayoutId) }

    /**
     * Enabling and the refresh listener happen only when swipeRefreshLayout is first read, not in
     * initView.
     */
    private val swipeRefreshLazy = lazy {
        val swipeRefreshLayout = contentView!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isEnabled = true
        swipeRefreshLayout.setOnRefreshListener(DelegatingRefreshListener(this@SocoBaseListFragment))
        swipeRefreshLayout
    }

    /**
     * createLayoutManager can receive a null context if this runs while the fragment is detached.
     */
    private val recyclerLazy = lazy {
        val recyclerView = contentView!!.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = createLayoutManager(context)
        recyclerView
    }

    /**
     * Starts at 1.
     */
    var page = 1

    /** The last page loaded (the load-more listener asks for currentPage + 1). */
    var currentPage: Int
        get() = page
        set(value) {
            page = value
        }

    val adapter: ListAdapter<T>
        get() = adapterLazy.value


    val recyclerView: RecyclerView
        get() = recyclerLazy.value

    val swipeRefreshLayout: SwipeRefreshLayout
        get() = swipeRefreshLazy.value

    val refreshLayout: SwipeRefreshLayout
        get() = swipeRefreshLayout

    /**
     * Always non-zero, so the base onCreateView always inflates and contentView is set.
     */
    override val layoutId: Int
        get() = R.layout.fragment_simple_list

    abstract fun loadData(page: Int)

    protected abstract fun convertItem(holder: BaseViewHolder, item: T)

    protected open fun createAdapter(layoutResId: Int): ListAdapter<T> {
        return object : ListAdapter<T>(layoutResId) {
            override fun convert(holder: BaseViewHolder, item: T) {
                convertItem(holder, item)
            }
        }
    }

    protected open fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * If the list is not at the top, it scrolls back by the current offset. For example, an offset
     * of 1200 gives smoothScrollBy(0, -1200). At the top, it shows the spinner and reloads page 1.
     */
    fun scrollToTopOrRefresh() {
        val recyclerView = recyclerView
        if (recyclerView.canScrollVertically(-1)) {
            recyclerView.smoothScrollBy(
                0,
                -recyclerView.computeVerticalScrollOffset(),
                AccelerateInterpolator()
            )
        } else {
            swipeRefreshLayout.isRefreshing = true
            loadData(1)
        }
    }

    override fun initView(contentView: View) {
        // These reads of recyclerView trigger its first-time setup, including the layout manager.
        // Binding comes before registering the load-more listener on the same view.
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnLoadMoreListener(DelegatingLoadMoreListener(this), recyclerView)
    }

    override fun onViewClicked(view: View) {}

    /**
     * Abstract so that createAdapter can supply convert, which it routes to convertItem.
     */
    abstract class ListAdapter<T>(
        layoutResId: Int
    ) :
        BaseQuickAdapter<T, BaseViewHolder>(layoutResId)

    companion object {

        protected const val INITIAL_PAGE = 0
    }
}
