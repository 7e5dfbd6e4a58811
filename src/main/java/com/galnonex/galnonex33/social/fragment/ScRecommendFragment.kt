/*
 * Shows a two-column staggered feed of posts that is loaded one page at a time, with
 * pull-to-refresh and load-more handled through the base list fragment. loadData requests a page
 * and parses each post's URIs. It then replaces or appends the adapter data based on the page
 * number the server returns. onFinish either stops the refresh spinner or marks load-more as
 * failed. Card binding sits in the companion ItemBinder so it can be called from outside this
 * fragment. A card gets a ripple and a click listener only while the user is logged in.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.network.ResponseCallback
import app.network.ApiClient
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.lib.network.RequestListener
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.lib.utils.getDrawable
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.databinding.ItemRecommendBinding
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.activity.DynamicItemClickListener
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.util.AppUtils

class ScRecommendFragment : SocoBaseListFragment<ScPostBean>(R.layout.item_recommend) {

    /** Opens a post's detail screen; its result (updated / deleted posts) goes to Discovery. */
    lateinit var startActivityLaunch: ActivityResultLauncher<Intent>

    /**
     * convert does the full card bind. convertPayloads handles changes notified with any payload:
     * it rewrites only the like count and like icon, and leaves the rest of the card as it was.
     */
    override fun createAdapter(page: Int): ListAdapter<ScPostBean> {
        return object : ListAdapter<ScPostBean>(page) {
            override fun convert(holder: BaseViewHolder, item: ScPostBean) {
                ItemBinder.bindItem(this@ScRecommendFragment, this, holder, item)
            }

            override fun convertPayloads(holder: BaseViewHolder, item: ScPostBean, payloads: MutableList<Any>) {
                holder
                    .setText(R.id.textView_like, ScVideoCache.formatCount(item.praise))
                    .setImageResource(R.id.imageView_like, select(item.userPraise, R.drawable.icon_like_red_small, R.drawable.icon_like_grey_small))
            }
        }.also { adapter ->
            adapter.setOnItemClickListener(ItemClickHandler(this, adapter))
        }
    }

    override fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        // Two columns, scrolling vertically; items of different heights pack into whichever column
        // is shorter.
        return StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
    }

    /**
     * Uses the same binding as the adapter's convert, so both paths produce identical cards.
     */
    override fun convertItem(holder: BaseViewHolder, item: ScPostBean) {
        ItemBinder.bindItem(this, adapter, holder, item)
    }
    
    override fun loadData(page: Int) {
        SocoRequest.Builder<ScBaseResponse<ScPageBean<ScPostBean>>>().apply {
            observable = ApiClient.getInstance().getPostPage(ScPageBody().also {
                it.pageNum = page
            })
            callback = object : ResponseCallback<ScPageBean<ScPostBean>>() {
                // Set only when onSuccess receives a non-null page. onFinish reads it to tell a
                // load-more that brought data from one that did not.
                private var loaded = false

                override fun onFinish() {
                    super.onFinish()
                    // A first-page load only ends the spinner, with no failure state. For later
                    // pages with no data, the load-more footer is marked as failed.
                    if (page == 1) {
                        swipeRefreshLayout.isRefreshing = false
                    } else if (!loaded) {
                        adapter.loadMoreFail()
                    }
                }

                override fun onSuccess(result: ScPageBean<ScPostBean>?) {
                    result?.also { data ->
                        loaded = true
                        // currentPage advances only on success, so a failed page keeps the
                        // previous page number.
                        currentPage = page

                        // URIs are parsed before the list reaches the adapter, so binding sees the
                        // parsed values.
                        data.list?.forEach { bean ->
                            bean.parseUris()
                        }

                        adapter.setEnableLoadMore(data.isHasNextPage)
                        // Branches on the pageNum in the response, not the requested page. A
                        // response with pageNum 1 replaces the list; pageNum 3 appends and closes
                        // the load-more footer.
                        if (data.pageNum == 1) {
                            adapter.setNewData(data.list)
                        } else {
                            adapter.addData(data.list)
                            adapter.loadMoreComplete()
                        }
                    }
                }
            }
        }.build().execute()
    }

    override fun initView(view: View) {
        super.initView(view)
    
        // With space s, the right padding of s plus each item's left offset of s gives three equal
        // gutters of s: left edge, between the columns and right edge.
        val space = getDimensionPixelSize(R.dimen.dp5)
        recyclerView.setPadding(0, 0, space, 0)
        recyclerView.setBackgroundColor(getColor(R.color.grey_f0f0f9))
    
        recyclerView.addItemDecoration(object: DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildLayoutPosition(view)

                // Each item is shifted by s on the left and top only, which puts s above every
                // card.
                outRect.set(space, space, 0,
                    0
                )
            }
        })

        // The spinner is shown before the first request; page 1's onFinish turns it off.
        swipeRefreshLayout.isRefreshing = true
        loadData(1)
    }

    /**
     * A named companion, so callers can use ScRecommendFragment.bindItem or
     * ScRecommendFragment.ItemBinder.bindItem.
     */
    companion object ItemBinder {
        /** The same card binding, as the topic detail screen calls it. */
        fun convert(requestContext: RequestListener, adapter: RecyclerView.Adapter<BaseViewHolder>, holder: BaseViewHolder, bean: ScPostBean) =
            bindItem(requestContext, adapter, holder, bean)

        /** The same card binding, as the search screen calls it. */
        fun convertPost(requestContext: RequestListener, adapter: RecyclerView.Adapter<BaseViewHolder>, holder: BaseViewHolder, bean: ScPostBean) =
            bindItem(requestContext, adapter, holder, bean)

        fun bindItem(requestContext: RequestListener, adapter: RecyclerView.Adapter<BaseViewHolder>, holder: BaseViewHolder, bean: ScPostBean) {
            // Reuses the binding already attached to a recycled itemView, or creates one. If bind
            // yields null, the card is left unbound.
            DataBindingUtil.bind<ItemRecommendBinding>(holder.itemView)?.also { binding ->
                binding.bean = bean
                binding.itemLayout.apply {
                    // View.foreground exists only from API 23, so older devices get clicks without
                    // the ripple.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        foreground = if (AppUtils.isLoggedIn()) getDrawable(R.drawable.ripple) else null
                    }
                    when {
                        AppUtils.isLoggedIn() -> {
                            // A new listener is built on every bind so it holds the current holder
                            // and bean.
                            setOnClickListener(DynamicItemClickListener(requestContext, adapter, holder, bean))
                        }
                        else -> {
                            // Logged-out cards ignore taps even if a listener from an earlier
                            // logged-in bind is still attached.
                            isClickable = false
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    
        // AndroidX requires registration before the fragment is started, hence onCreate rather
        // than initView.
        startActivityLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentResultCallback(this))
    }
}
