/*
 * Shows one topic's header and two paged, two-column lists of its posts, hot and newest, each a
 * RecyclerView used directly as a page of the ViewPager. initView reads the topic id from the
 * intent, wires both adapters' load-more and the pager, registers the upload receiver, and then
 * calls refresh, which loads the topic and page 1 of both lists. requestTopicHotPost and
 * requestTopicNewestPost follow the same flow: a first page replaces the list, later pages append,
 * and the stored page number advances only on a non-null result. The tab labels, the pager and the
 * pull-to-refresh layout all drive these same two request methods.
 */
package com.galnonex.galnonex33.activity

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.lib.utils.getIntResource
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.databinding.ActivityTopicDetailBinding
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.body.ScTopicPostBody
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.social.activity.UploadReceiver
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import com.galnonex.galnonex33.R

class ScTopicDetailActivity : ScBaseActivity() {

    /**
     * Set only when the intent carries it; onDestroy checks whether it was initialized to know
     * that the receiver was registered.
     */
    private lateinit var topicId: String
    val binding by lazy {
        ActivityTopicDetailBinding.inflate(layoutInflater)
    }
    /**
     * Drives the upload layout inside the binding; it is registered near the end of initView and
     * unregistered in onDestroy.
     */
    private val uploadReceiver by lazy {
        UploadReceiver(binding.uploadLayout.root)
    }
    /**
     * Built on first use by createRecyclerView; each list is added as one page of the pager.
     */
    private val hotRecyclerView by lazy { createRecyclerView() }
    private val newestRecyclerView by lazy { createRecyclerView() }
    // A post opens through `launcher`, so its result (likes, deletion) comes back here.
    val hotAdapter by lazy { TopicAdapter().also {
        it.onItemClickListener = ListItemClickListener(it, this)
    } }
    val newestAdapter by lazy { TopicAdapter().also {
        it.onItemClickListener = ListItemClickListener(it, this)
    } }
    lateinit var launcher: ActivityResultLauncher<Intent>
    /**
     * Last page that loaded with data for each list; load-more asks for this value plus one, and a
     * reload of page 1 resets it to 1.
     */
    private var hotPageNum = 0
    private var newestPageNum = 0
    /**
     * Filled by bindTopic and null until the topic request returns; the join button passes it as
     * it stands to the publish dialog.
     */
    var topicBean: ScTopicBean? = null

    override fun getLayoutId(): Int {
        return 0
    }

    /**
     * The content comes from the view binding, so the numeric layout id is not used to build the
     * screen.
     */
    override fun initContentView() {
        setContentView(binding.root)
    }

    override fun initView() {
        setClickListeners(R.id.textView_join, R.id.textView_hot,
            R.id.textView_newest, R.id.imageView_back)
        // This registration happens during initView, before the activity is started, because
        // registering for a result later in the lifecycle throws.
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), androidx.camera.core.impl.h_2(this)::onActivityResult)
        // With no topic id, initView stops here, so no lists are wired, no receiver is registered
        // and nothing is requested.
        topicId = intent?.getStringExtra("intent_key0") ?: return
        intent?.getStringExtra("intent_key1")
        hotAdapter.setOnLoadMoreListener({
            // The page counter moves only on success, so a stale counter means failure. For
            // example, with hotPageNum 2, nextPage is 3; a non-null reply sets it to 3 and nothing
            // more happens, otherwise it stays 2 when the callback runs and load-more is marked
            // failed.
            val nextPage = hotPageNum + 1
            requestTopicHotPost(nextPage) {
                if (hotPageNum != nextPage) hotAdapter.loadMoreFail()
            }
        }, hotRecyclerView)
        hotRecyclerView.adapter = hotAdapter
        newestAdapter.setOnLoadMoreListener({
            val nextPage = newestPageNum + 1
            requestTopicNewestPost(nextPage) {
                if (newestPageNum != nextPage) newestAdapter.loadMoreFail()
            }
        }, newestRecyclerView)
        newestRecyclerView.adapter = newestAdapter
        // A two-page adapter whose pages are the two RecyclerViews themselves; any other position
        // gets a blank title and an empty view.
        binding.viewPager.adapter = object : PagerAdapter() {
            override fun getPageTitle(position: Int): CharSequence {
                return when (position) {
                    0 -> getString(R.string.hot)
                    1 -> getString(R.string.newest)
                    else -> ""
                }
            }

            // The returned key is the page view itself, which is why isViewFromObject compares the
            // two directly.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> {
                        container.addView(hotRecyclerView)
                        hotRecyclerView
                    }
                    1 -> {
                        container.addView(newestRecyclerView)
                        newestRecyclerView
                    }
                    else -> View(this@ScTopicDetailActivity)
                }
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return 2
            }
        }
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                ScSocialProfileActivity.setTabView(position, binding.textViewHot,
                    binding.textViewNewest, binding.indicatorHot, binding.indicatorNewest)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Posted so the tab labels and indicators match the current page once the pager has been
        // laid out, before any page change fires.
        binding.viewPager.post {
            ScSocialProfileActivity.setTabView(binding.viewPager.currentItem, binding.textViewHot,
                binding.textViewNewest, binding.indicatorHot, binding.indicatorNewest)
        }

        val uploadFilter = IntentFilter().apply {
            addAction("ACTION_UPLOAD_PROGRESS")
            addAction("ACTION_UPLOAD_START")
            addAction("ACTION_UPLOAD_ERROR")
            addAction("ACTION_UPLOAD_COMPLETE")
        }
        // Only the four upload actions are delivered, and the receiver is not exported, so only
        // broadcasts from this app reach it.
        androidx.core.content.ContextCompat.registerReceiver(this, uploadReceiver, uploadFilter, androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED)

        // A pull reloads page 1 of the visible tab only; the topic header is reloaded only by
        // refresh.
        binding.refreshLayout.setOnRefreshListener {
            when (binding.viewPager.currentItem) {
                0 -> {
                    requestTopicHotPost(1) {
                        binding.refreshLayout.isRefreshing = false
                    }
                }
                1 -> {
                    requestTopicNewestPost(1) {
                        binding.refreshLayout.isRefreshing = false
                    }
                }
            }
        }
        // Starts the first load of the topic and both lists.
        refresh()
    }

    override fun onClicked(v: View) {
        when (v.id) {
            R.id.imageView_back -> {
                onBackPressed()
            }
            R.id.textView_join -> {
                ScDiscoveryFragment.showPublishDialog(v.context, topicBean)
            }
            R.id.textView_hot -> {
                // Tapping a tab that is not shown switches to it. When it is shown and both the
                // list and the outer scroll view are at the top, it reloads page 1 with the
                // spinner; otherwise it scrolls both back to the top.
                if (binding.viewPager.currentItem != 0) {
                    binding.viewPager.setCurrentItem(0, true)
                } else if (!hotRecyclerView.canScrollVertically(-1) && binding.scrollView.scrollY <= 0) {
                    binding.refreshLayout.isRefreshing = true
                    requestTopicHotPost(1) {
                        binding.refreshLayout.isRefreshing = false
                    }
                } else {
                    binding.scrollView.smoothScrollTo(0, 0)
                    hotRecyclerView.smoothScrollToPosition(0)
                }
            }
            R.id.textView_newest -> {
                // The same three-way choice as the hot tab, applied to page 1 of the newest list.
                if (binding.viewPager.currentItem != 1) {
                    binding.viewPager.setCurrentItem(1, true)
                } else if (!newestRecyclerView.canScrollVertically(-1) && binding.scrollView.scrollY <= 0) {
                    binding.refreshLayout.isRefreshing = true
                    requestTopicNewestPost(1) {
                        binding.refreshLayout.isRefreshing = false
                    }
                } else {
                    binding.scrollView.smoothScrollTo(0, 0)
                    newestRecyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters only when initView got far enough to register, since unregistering a
        // receiver that was never registered throws.
        if (::topicId.isInitialized) unregisterReceiver(uploadReceiver)
        super.onDestroy()
    }

    fun refresh() {
        // Three requests share this counter: the topic, the hot page and the newest page. The
        // spinner stops only when the third end callback runs, in whatever order they arrive.
        var count = 0
        // Stop the refresh indicator once the topic and both post lists have finished loading
        val onEnd = {
            count++
            if (count >= 3) {
                binding.refreshLayout.isRefreshing = false
            }
        }
        this.createRequest<ScTopicBean>().apply {
            withObservable(socoApis().getTopicById(topicId))
            // A null topic leaves the header and topicBean as they were, but it still counts
            // toward the end count.
            withCallbacks({ data ->
                if (data != null) {
                    bindTopic(data)
                }
            }, null, null, onEnd)
        }.build().execute()
        requestTopicHotPost(1, onEnd)
        requestTopicNewestPost(1, onEnd)
    }

    fun requestTopicHotPost(page: Int, callback: () -> Unit = {}) {
        this.createRequest<com.galnonex.galnonex33.network.bean.ScPageBean<ScPostBean>>().apply {
            // The first constructor argument is the only difference from the newest list's body,
            // and the page is set after construction.
            withObservable(socoApis().getTopicPosts(ScTopicPostBody(0, topicId).apply {
                pageNum = page
            }))
            withCallbacks({ data ->
                if (data != null) {
                    // Records the requested page, which the load-more handler compares against to
                    // detect failure.
                    hotPageNum = page
                    data.list?.forEach {
                        it.parseUris()
                    }
                    // Branches on the page number the server returns, not on the requested one: a
                    // reply with pageNum 1 replaces the list, and any other reply appends and ends
                    // the load-more spinner.
                    if (data.pageNum == 1) {
                        hotAdapter.setNewData(data.list)
                    } else {
                        hotAdapter.addData(data.list)
                        hotAdapter.loadMoreComplete()
                    }
                    // The empty view is set only when nothing at all is shown after this reply.
                    if (hotAdapter.itemCount == 0) {
                        hotAdapter.setEmptyView(createEmptyView(hotRecyclerView.context,
                            hotRecyclerView))
                    }
                    // Load-more stays on only while the server reports another page.
                    hotAdapter.setEnableLoadMore(data.isHasNextPage)
                }
            }, null, null, callback)
        }.build().execute()
    }

    /**
     * Mirrors requestTopicHotPost for the newest list, with its own counter, adapter and empty
     * view.
     */
    fun requestTopicNewestPost(page: Int, callback: () -> Unit = {}) {
        this.createRequest<com.galnonex.galnonex33.network.bean.ScPageBean<ScPostBean>>().apply {
            withObservable(socoApis().getTopicPosts(ScTopicPostBody(1, topicId).apply {
                pageNum = page
            }))
            withCallbacks({ data ->
                if (data != null) {
                    newestPageNum = page
                    data.list?.forEach {
                        it.parseUris()
                    }
                    if (data.pageNum == 1) {
                        newestAdapter.setNewData(data.list)
                    } else {
                        newestAdapter.addData(data.list)
                        newestAdapter.loadMoreComplete()
                    }
                    if (newestAdapter.itemCount == 0) {
                        newestAdapter.setEmptyView(createEmptyView(newestRecyclerView.context,
                            newestRecyclerView))
                    }
                    newestAdapter.setEnableLoadMore(data.isHasNextPage)
                }
            }, null, null, callback)
        }.build().execute()
    }

    fun bindTopic(data: ScTopicBean) {
        // Stored so the join button can pass the loaded topic to the publish dialog.
        topicBean = data
        Glide.with(binding.imageViewCover)
            .load("https://files.example/" + data.topicPic)
            .into(binding.imageViewCover)
        // The logo is center-cropped, given rounded corners, sized to the dp72 dimension, and
        // shows the grey avatar while loading or on error.
        Glide.with(binding.imageViewLogo)
            .load("https://files.example/" + data.topicLogo)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(getDimensionPixelSize(R.dimen.dp5))))
            .placeholder(R.drawable.icon_default_avatar_grey)
            .error(R.drawable.icon_default_avatar_grey)
            .override(getDimensionPixelSize(R.dimen.dp72))
            .into(binding.imageViewLogo)
        binding.textViewName.text = data.topicName
        binding.textViewCount.text = data.topicNum.toString()
        binding.textViewIntroduce.text = data.topicDesc
    }

    private fun createRecyclerView(): RecyclerView {
        // Each item gets this gap on its left and top, and the list gets the same gap on its
        // right. With a gap of p in two columns, the outer edges and the space between the columns
        // all come to p.
        val padding = getIntResource(5)
        return RecyclerView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            // Two columns in a staggered grid, so items of different heights pack without aligned
            // rows.
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            setPadding(0, 0, padding, 0)
            addItemDecoration(object : DividerItemDecoration(this@ScTopicDetailActivity,
                DividerItemDecoration.VERTICAL) {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // The divider's own offsets are replaced, so only this fixed left and top gap
                    // spaces the items.
                    outRect.set(padding, padding, 0, 0)
                }
            })
        }
    }

    /**
     * Each post is bound by ScRecommendFragment's shared convert, with this activity and adapter
     * passed in.
     */
    inner class TopicAdapter : BaseQuickAdapter<ScPostBean, BaseViewHolder>(
        R.layout.item_recommend
    ) {

        override fun convert(helper: BaseViewHolder, item: ScPostBean) {
            ScRecommendFragment.convert(this@ScTopicDetailActivity, this, helper, item)
        }

        /**
         * Any payload triggers a partial rebind that updates only the like count and the red or
         * grey heart, leaving the rest of the item as drawn.
         */
        override fun convertPayloads(helper: BaseViewHolder, item: ScPostBean, payloads: MutableList<Any>) {
            helper.setText(R.id.textView_like, ScVideoCache.formatCount(item.praise))
                .setImageResource(R.id.imageView_like, select(item.userPraise, R.drawable.icon_like_red_small, R.drawable.icon_like_grey_small))
        }

    }

}
