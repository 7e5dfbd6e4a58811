/*
 * Base for screens that show a single list: initView fills a shared adapter from the launching
 * intent and binds it to the recyclerView in the fixed activity_recyclerview layout. The
 * constructor's layout resource goes only to the adapter. The adapter's item and child clicks come
 * back through the open onItemClicked and onItemChildClicked hooks, which do nothing unless a
 * subclass overrides them.
 */
package com.galnonex.galnonex33.activity

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.R

abstract class ScBaseListActivity(@LayoutRes val layoutRes: Int) : ScBaseActivity() {

    val adapter: ListItemAdapter by lazy {
        ListItemAdapter(this, layoutRes).apply { 
            setOnItemClickListener { _, view, position ->
                this@ScBaseListActivity.onItemClicked(this, view, position)
            }
            setOnItemChildClickListener { _, view, position ->
                this@ScBaseListActivity.onItemChildClicked(this, view, position)
            }
        }
    }

    override fun initView() {
        @Suppress("UNCHECKED_CAST")
        (intent?.getSerializableExtra("intent_key0") as? List<Any?>)?.forEach {
            if (it != null) {
                adapter.data.add(it)
            }
        }
        findCachedView(R.id.recyclerView)?.apply {
            (this as RecyclerView).layoutManager = LinearLayoutManager(
                this@ScBaseListActivity
            )
            (this as RecyclerView).adapter = this@ScBaseListActivity.adapter
        }
    }

    abstract fun convert(holder: BaseViewHolder, item: Any)

    /**
     * The view cache, the view ids - the views.
     */
    private var listViewCache: MutableMap<Int, View?> = LinkedHashMap()

    /**
     * Sets the root layout.
     */
    override fun getLayoutId() = R.layout.activity_recyclerview

    /**
     * Find the view by id from the View cache.
     *
     * @param id the view id.
     * @return the View.
     */
    protected fun findCachedView(id: Int): View? {
        // Only views that are found get stored, so an id with no view is looked up again on every
        // call rather than cached as null.
        val cache: MutableMap<Int, View?> = listViewCache
        var v: View? = cache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                cache[id] = v
            }
        }
        return v
    }

    open fun onItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
    }

    open fun onItemChildClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
    }
}
