/*
 * Searches users by whatever is typed into the edit text, pages the results into a RecyclerView
 * with load-more and pull-to-refresh, and draws each row with avatar, name, ID, follow state and a
 * share action. Each text change starts a page-1 search. The load-more and refresh listeners
 * receive this activity and build on its state. Responses are dropped when the typed key has
 * changed since the request was sent. updateFollowState is used both when a row is bound and by
 * FollowStateCallback, so the follow area is drawn in one place.
 */
package com.galnonex.galnonex33.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.fragment.DelegatingLoadMoreListener
import com.galnonex.lib.utils.ClickHandler
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.social.body.ScSearchUserBody
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.loadAvatar
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

class ScSearchShareVehicleTargetActivity : ScBaseActivity(), TextWatcher {

    // Page of the last successful search result
    var pageNum = 1
    /**
     * Created lazily on first access, which happens in initView. Each row gives the same item to
     * two ShareVehicleClickListener instances, one with 0 for the whole row and one with 1 for the
     * share label.
     */
    val searchAdapter: BaseQuickAdapter<ScSocialUserInfoBean, BaseViewHolder> by lazy {
        object :
            BaseQuickAdapter<ScSocialUserInfoBean, BaseViewHolder>(R.layout.item_search_search_vehicle_target) {
            override fun convert(helper: BaseViewHolder, item: ScSocialUserInfoBean) {
                helper.loadAvatar(R.id.imageView_avatar, item.userPic)
                helper.setText(R.id.textView_name, item.userName)
                    .setText(R.id.textView_userId, "ID ${item.userId}")
                updateFollowState(helper, item)
                helper.itemView.setOnClickListener(ShareVehicleClickListener(this@ScSearchShareVehicleTargetActivity, item, 0))
                helper.getView<View>(R.id.linearLayout_follow).setOnClickListener(ClickActionListener(this@ScSearchShareVehicleTargetActivity, item, helper))
                val shareTextView = helper.getView<View>(R.id.textView_share)
                // Your own row hides the share label entirely. With no cached user the comparison
                // is against null and never matches, so every row shows it.
                if (item.userId.toString() == SessionCache.user?.userId) {
                    shareTextView.visibility = View.GONE
                } else {
                    shareTextView.visibility = View.VISIBLE
                    shareTextView.setOnClickListener(ShareVehicleClickListener(this@ScSearchShareVehicleTargetActivity, item, 1))
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_vehicle_share_target
    }

    override fun initView() {
        ViewUtils.applyStatusBarMargin(findViewById<LinearLayout>(R.id.linearLayout_top))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = searchAdapter
        searchAdapter.setOnLoadMoreListener(DelegatingLoadMoreListener(this), findViewById(R.id.recyclerView))
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        findViewById<EditText>(R.id.editText).addTextChangedListener(this)
        findViewById<ImageView>(R.id.back).setOnClickListener(ClickHandler(this))
    }


    /**
     * Sends one page request for key, where page 1 replaces the list and a later page appends to
     * it. loaded records whether an appended page actually arrived, so onComplete can otherwise
     * mark the load-more as failed. For example, a page-3 request that returns null, a null list
     * or an outdated key ends with loadMoreFail.
     */
    fun searchUsers(key: String, page: Int) {
        var loaded = false
        createRequest(this).apply {
            withObservable(socoApis().searchUserInfoPage(ScSearchUserBody(key).apply {
                pageNum = page
            }))
            withCallbacks<ScPageBean<ScSocialUserInfoBean>?>({
                it ?: return@withCallbacks
                // Drops replies for a key the user has since edited, so a slow reply for "ab"
                // cannot overwrite results already shown for "abc".
                if (key != findViewById<EditText>(R.id.editText).text.toString()) return@withCallbacks
                pageNum = page
                // Load-more stays enabled only while the response reports another page.
                searchAdapter.setEnableLoadMore(it.isHasNextPage)
                it.list?.let { list ->
                    if (page == 1) {
                        searchAdapter.setNewData(list)
                    } else {
                        searchAdapter.addData(list)
                        searchAdapter.loadMoreComplete()
                        loaded = true
                    }
                }
                // The empty view is set only after a usable response, so it does not show before
                // the first search returns.
                searchAdapter.emptyView = createEmptyView(findViewById<RecyclerView>(R.id.recyclerView).context, findViewById(R.id.recyclerView))
            }, onComplete = {
                if (page > 1 && !loaded) {
                    searchAdapter.loadMoreFail()
                }
                if (page == 1) {
                    // This checks the requested page, so only page-1 requests stop the refresh
                    // spinner.
                    findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                }
            })
            build().execute()
        }
    }


    /**
     * Every edit restarts from page 1. Clearing the field empties the list without a request, and
     * any reply still in flight for the old key fails the key check.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            if (s.isNotEmpty()) {
                searchUsers(s.toString(), 1)
            } else {
                searchAdapter.setNewData(null)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * isFollow 1 gives the pink background, red text and the followed icon, and every other value
     * uses grey. The label comes from three strings, for 0, for 2 and for anything else. Your own
     * row makes the follow area INVISIBLE rather than GONE, so it still takes up its space.
     */
    fun updateFollowState(helper: BaseViewHolder, item: ScSocialUserInfoBean) {
        val followView = helper.getView<View>(R.id.linearLayout_follow)
        followView.visibility = if (item.userId.toString() == SessionCache.user?.userId) View.INVISIBLE else View.VISIBLE
        helper.getView<View>(R.id.imageView_followed).visibility = if (item.isFollow == 1) View.VISIBLE else View.GONE
        followView.setBackgroundResource(if (item.isFollow == 1) R.drawable.bg_pink_solid_15_radius else R.drawable.bg_light_grey_solid_15_radius)
        helper.getView<TextView>(R.id.textView_follow).apply {
            setTextColor(ContextCompat.getColor(this@ScSearchShareVehicleTargetActivity, select(item.isFollow != 1, R.color.grey_8A91A6, R.color.red_ff3b30)))
            setText(select(item.isFollow == 0, R.string.is_focused, select(item.isFollow == 2, R.string.focus_each_other, R.string.focus)))
        }
    }

    companion object {
        const val ZERO_FLAG = 0
    }
}
