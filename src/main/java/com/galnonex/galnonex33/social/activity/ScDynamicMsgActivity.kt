/*
 * Shows the user's dynamic messages in a list that can be filtered to likes, comments or mentions,
 * with pull-to-refresh and paged loading. Each filter keeps its own cached list and last loaded
 * page number. Switching back to a filter therefore shows the cached rows without a new request.
 * requestData fetches a page and, if the filter has not changed meanwhile, writes it to both the
 * cache and the adapter. Deleting a message and clearing all messages both edit the caches and the
 * adapter's data together, so the two stay in step.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.RefreshListener
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.body.ScDeleteDynamicMsgBody
import com.galnonex.galnonex33.social.body.ScDynamicMsgBody
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory

class ScDynamicMsgActivity : ScBaseActivity() {

    /**
     * Built on first access and it looks up the RecyclerView, so it must not be touched before the
     * layout is inflated; initView's first use comes after that.
     */
    val adapter: BaseQuickAdapter<ScDynamicMsgBean, BaseViewHolder> by lazy {
        DynamicMsgAdapter(this@ScDynamicMsgActivity).apply {
            setOnLoadMoreListener(ScSocialLoadMoreListener(this@ScDynamicMsgActivity), findViewById<RecyclerView>(R.id.recyclerView))
            setOnItemClickListener(ItemClickHandler(2, this, this@ScDynamicMsgActivity))
            setOnItemChildClickListener(SocialActionHandler(this, this@ScDynamicMsgActivity))
        }
    }

    // null = all messages, 1 = likes, 2 = comments, 3 = mentions
    var filterType: Int? = null
    /**
     * Last page loaded successfully for each filter; requestData only updates these after a
     * non-null answer for the matching filter.
     */
    var allPage = 1
    var likePage = 1
    var atPage = 1
    var commentPage = 1
    /**
     * Per-filter caches; an empty cache is what makes switchFilter fetch page 1 instead of reusing
     * rows.
     */
    val allMessages = arrayListOf<ScDynamicMsgBean>()
    val likeMessages = arrayListOf<ScDynamicMsgBean>()
    val atMessages = arrayListOf<ScDynamicMsgBean>()
    val commentMessages = arrayListOf<ScDynamicMsgBean>()

    override fun getLayoutId() = R.layout.activity_dynamic_message

    override fun isTransparentBar() = true

    override fun isFullScreen() = false

    override fun initView() {
        setClickListeners(R.id.imageView_close, R.id.linearLayout_filter, R.id.linearLayout_allMsg,
            R.id.linearLayout_likeMsg, R.id.linearLayout_atMsg, R.id.linearLayout_commentMsg,
            R.id.view_dim, R.id.textView_clear)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ScDynamicMsgActivity)
            adapter = this@ScDynamicMsgActivity.adapter
        }

        switchFilter(null)
    }

    override fun onClicked(v: View) {
        when (v.id) {
            R.id.imageView_close -> onBackPressed()
            R.id.linearLayout_filter -> {
                // The header toggles the menu: if it is hidden it slides in with the dim layer,
                // otherwise both are hidden.
                if (findViewById<LinearLayout>(R.id.linearLayout_filterList).visibility != View.VISIBLE) {
                    ViewUtils.slideInTop(findViewById(R.id.linearLayout_filterList))
                    ViewUtils.fadeIn(findViewById(R.id.view_dim))
                } else {
                    toggleFilter()
                }
            }
            R.id.linearLayout_allMsg -> switchFilter(null)
            R.id.linearLayout_likeMsg -> switchFilter(1)
            // The type codes do not follow the menu order: mentions are 3 and comments are 2.
            R.id.linearLayout_atMsg -> switchFilter(3)
            R.id.linearLayout_commentMsg -> switchFilter(2)
            R.id.view_dim -> toggleFilter()
            R.id.textView_clear -> DialogFactory.showMessageDialogStyled(
                this,
                false,
                getString(R.string.one_key_clear),
                getString(R.string.clear_all_tips),
                getString(R.string.cancel),
                null,
                getString(R.string.ok),
                DialogConfirmListener(this)
            ).show()
        }
    }

    /**
     * Any value other than 1, 2 or 3, null included, selects allMessages.
     */
    fun getCurrentList() = when (filterType) {
        3 -> atMessages
        2 -> commentMessages
        1 -> likeMessages
        else -> allMessages
    }

    fun toggleFilter() {
        ViewUtils.slideOutTop(findViewById(R.id.linearLayout_filterList))
        ViewUtils.fadeOut(findViewById(R.id.view_dim))
    }

    fun switchFilter(filterType: Int?) {
        this.filterType = filterType
        findViewById<TextView>(R.id.textView_filter).text = getString(
            when (filterType) {
                1 -> R.string.zan
                2 -> R.string.comment
                3 -> R.string.at_me
                else -> R.string.all_message
            }
        )
        // The menu is hidden on every switch, including the first call from initView.
        toggleFilter()

        val list = getCurrentList()
        // An empty cache shows the refresh spinner and loads page 1; otherwise the adapter gets a
        // copy, so the adapter's list and the cache stay separate objects.
        if (list.isEmpty()) {
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            requestData(1)
        } else adapter.setNewData(ArrayList(list))
    }

    fun requestData(currentPage: Int) {
        // The filter is captured when the request starts, so the answer can be checked against the
        // filter in force when it arrives.
        val requestType = filterType
        createRequest(this)
            .withObservable(socoApis().getDynamicMsgPage(ScDynamicMsgBody(type = filterType).apply {
                pageNum = currentPage
            }))
            .withCallbacks({ t ->
                // An answer for a filter the user has left is dropped, so no other filter stores it.
                if (t == null || requestType != filterType) return@withCallbacks

                // The page is recorded only on success; for example, with allPage at 2, a
                // successful page 3 sets it to 3, while a lost answer leaves it at 2.
                when (filterType) {
                    1 -> {
                        likePage = currentPage
                    }
                    2 -> {
                        commentPage = currentPage
                    }
                    3 -> {
                        atPage = currentPage
                    }
                    else -> {
                        allPage = currentPage
                    }
                }
                adapter.setEnableLoadMore(t.isHasNextPage)
                val list = getCurrentList()
                // Page 1 replaces both the cache and the adapter rows, and later pages are
                // appended and end the load-more footer.
                if (currentPage == 1) {
                    list.clear()
                    adapter.setNewData(t.list)
                } else {
                    adapter.addData(t.list)
                    adapter.loadMoreComplete()
                }
                // This runs for every page, so after page 1 the cache holds exactly t.list, and
                // later pages extend it.
                list.addAll(t.list)
                adapter.setEmptyView(createEmptyView(this, findViewById(R.id.recyclerView), message = getString(R.string.no_message)))
            }, onComplete = {
                if (currentPage == 1) findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                else adapter.loadMoreComplete()
            })
            .execute()
    }

    companion object {

        /**
         * Deletes one message on the server while a loading dialog is shown, then removes it
         * locally at the given adapter position.
         */
        fun requestDeleteMessage(
            activity: ScDynamicMsgActivity,
            dynamicMsgBean: ScDynamicMsgBean,
            adapterPosition: Int
        ) {
            createRequest(activity)
                .withDialog(activity.getLoadingDialog())
                .withObservable(socoApis().deleteDynamicMsg(ScDeleteDynamicMsgBody(id = dynamicMsgBean.id)))
                .withCallbacks({
                    // The same message may sit in the "all" cache and in one typed cache, so it is
                    // removed from all four by equality.
                    activity.allMessages.remove(dynamicMsgBean)
                    activity.commentMessages.remove(dynamicMsgBean)
                    activity.atMessages.remove(dynamicMsgBean)
                    activity.likeMessages.remove(dynamicMsgBean)
                    // The adapter's data is changed directly and only the one position is
                    // announced, so adapterPosition must still match this bean's row.
                    activity.adapter.data.remove(dynamicMsgBean)
                    activity.adapter.notifyItemRemoved(adapterPosition)
                })
                .execute()
        }
    }
}
