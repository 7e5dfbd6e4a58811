/*
 * Shows a user's social profile: a header with cover, avatar, counts and a follow button, over a
 * two-page ViewPager holding that user's own posts and the posts they liked, each a paged
 * two-column grid. initView reads the user id, wires clicks, launchers, load-more listeners and
 * the pager. Each resume calls requestUserInfo to fill the header, and only the first resume also
 * loads page 1 of both lists. The list request methods replace or append adapter data depending on
 * the returned page. On one's own profile, the follow button becomes an edit-profile entry and the
 * blacklist count replaces the more menu.
 */
package com.galnonex.galnonex33.social.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.exoplayer2.analytics.ScMultiActionListener
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getIntResource
import com.galnonex.lib.utils.getString
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.RefreshListener
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.activity.ScProfileActivity
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.social.body.ScFollowBody
import com.galnonex.galnonex33.social.body.ScUpdateUserInfoBody
import com.galnonex.galnonex33.social.fragment.ScFansListFragment
import com.galnonex.galnonex33.social.util.createEmptyView
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory
import app.ui2.ViewTaskRunnable

class ScSocialProfileActivity : ScBaseActivity() {

    companion object {

        /**
         * Builds one list page that fills its parent (-1 is MATCH_PARENT) as a two-column vertical
         * staggered grid. ScSpacingDecoration puts spacing on the left and top of every item, and
         * the right padding adds the last gutter. With spacing s, the gaps are s at the left edge,
         * s between columns and s at the right edge.
         */
        fun createRecyclerView(activity: ScSocialProfileActivity): RecyclerView {
            val spacing = getIntResource(5)
            return RecyclerView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                setPadding(0, 0, spacing, 0)
                addItemDecoration(ScSpacingDecoration(activity, spacing))
            }
        }

        /**
         * Sends a follow request for userId through the given listener and shows the supplied
         * dialog while it runs. On success, callback runs and the response value is discarded.
         * cancelFocus below works the same way with the unfollow endpoint.
         */
        fun addFocus(listener: RequestListener, dialog: Dialog, userId: String, callback: () -> Unit) {
            createRequest(listener)
                .withObservable(socoApis().addFollow(ScFollowBody(userId)))
                .withCallbacks({ callback() })
                .apply {
                    this.dialog = dialog
                    showDialog = true
                }
                .build()
                .execute()
        }

        fun cancelFocus(listener: RequestListener, dialog: Dialog, userId: String, callback: () -> Unit) {
            createRequest(listener)
                .withObservable(socoApis().cancelFollow(ScFollowBody(userId)))
                .withCallbacks({ callback() })
                .apply {
                    this.dialog = dialog
                    showDialog = true
                }
                .build()
                .execute()
        }

        /**
         * Highlights tab i: 0 selects the dynamic tab and 1 the liked tab. The selected tab gets
         * dark bold text and a visible indicator, the other gets grey normal text and an invisible
         * indicator, and any other i leaves both unselected. INVISIBLE rather than GONE keeps the
         * tab row's layout fixed.
         */
        fun setTabView(i: Int, tvDynamic: TextView, tvLike: TextView, inDynamic: View, inLike: View) {
            fun setTab(textView: TextView, select: Boolean) {
                textView.setTextColor(getColor(select(select, R.color.black_2f2f38, R.color.grey_8A91A6)))
                textView.typeface = Typeface.defaultFromStyle(select(select, Typeface.BOLD, Typeface.NORMAL))
            }

            setTab(tvDynamic, i == 0)
            setTab(tvLike, i == 1)
            inDynamic.visibility = select(i == 0, View.VISIBLE, View.INVISIBLE)
            inLike.visibility = select(i == 1, View.VISIBLE, View.INVISIBLE)
        }
    }

    lateinit var changeCoverLauncher: ActivityResultLauncher<Intent>
    /**
     * Both lists are built lazily on first access, which happens in initView when adapters and
     * load-more listeners are attached. The pager then adds these same instances as its pages.
     */
    val dynamicRecyclerView by lazy { createRecyclerView(this) }
    val loveRecyclerView by lazy { createRecyclerView(this) }
    /**
     * Each adapter registers an ItemClickHandler built from 3, the adapter and this activity.
     * Inside apply, this is the adapter, so the activity has to be named as
     * this@ScSocialProfileActivity.
     */
    val dynamicAdapter by lazy {
        ScProfileAdapter(this).apply {
            setOnItemClickListener(ItemClickHandler(3, this, this@ScSocialProfileActivity))
        }
    }
    val loveAdapter by lazy {
        ScProfileAdapter(this).apply {
            setOnItemClickListener(ItemClickHandler(3, this, this@ScSocialProfileActivity))
        }
    }
    /**
     * The profile owner's id, read from the intent in initView; every request in this class is
     * made for it.
     */
    lateinit var userId: String
    /**
     * The last profile loaded by requestUserInfo. It is null until the first success, and
     * updateFocusView then treats it as isFollow 1.
     */
    var userInfo: ScSocialUserInfoBean? = null
    /**
     * The last page number that loaded with data for each list; 0 until a response arrives.
     */
    var dynamicPageNum = 0
    var lovePageNum = 0
    var isSelf = false
    /**
     * Lets onResume tell the first resume, which also loads both lists, from later ones.
     */
    var isFirstResume = true
    lateinit var detailLauncher: ActivityResultLauncher<Intent>

    override fun getLayoutId() = R.layout.activity_social_profile

    override fun isFullScreen() = true

    override fun isTransparentBar() = false

    override fun initView() {
        // Both launchers share the result callback class and are told apart by its second
        // argument: 0 for the cover editor, 1 for detailLauncher.
        changeCoverLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScSocialProfileResultCallback(this, 0))
        detailLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ScSocialProfileResultCallback(this, 1))
        ViewUtils.applyStatusBarMargin(findViewById<View>(R.id.imageView_back))
        ViewUtils.applyStatusBarMargin(findViewById<View>(R.id.imageView_more))
        setClickListeners(
            R.id.imageView_back,
            R.id.textView_dynamicList,
            R.id.textView_likeList,
            R.id.linearLayout_focus,
            R.id.linearLayout_fans,
            R.id.linearLayout_follow,
            R.id.linearLayout_blackList,
            R.id.imageView_more,
            R.id.imageView_bg,
        )
        // These must follow setClickListeners, because setting a click listener makes a view
        // clickable again. The fans and follow entries stay unclickable until requestUserInfo
        // loads a profile whose isFollow is not 3.
        findViewById<LinearLayout>(R.id.linearLayout_fans).isClickable = false
        findViewById<LinearLayout>(R.id.linearLayout_follow).isClickable = false
        // The extra must be present under intent_key0, or the !! throws. isSelf is false when no
        // user is logged in, since SessionCache.user is then null.
        userId = getExtra("intent_key0")!!
        isSelf = userId == SessionCache.user?.userId
        // Your own profile hides the more menu and shows the blacklist entry; anyone else's
        // profile does the opposite.
        findViewById<ImageView>(R.id.imageView_more).visibility = select(isSelf, View.GONE, View.VISIBLE)
        findViewById<LinearLayout>(R.id.linearLayout_blackList).visibility = select(isSelf, View.VISIBLE, View.GONE)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(RefreshListener(this))
        // Load-more goes to ScSocialLoadMoreListener with 0 for the dynamic list and 1 for the
        // liked list, the same indexes the pager and setTabView use.
        dynamicAdapter.setOnLoadMoreListener(ScSocialLoadMoreListener(this, 0), dynamicRecyclerView)
        dynamicRecyclerView.adapter = dynamicAdapter
        loveAdapter.setOnLoadMoreListener(ScSocialLoadMoreListener(this, 1), loveRecyclerView)
        loveRecyclerView.adapter = loveAdapter
        // The pages are the two prebuilt RecyclerViews themselves, so instantiateItem returns the
        // view it added and isViewFromObject compares by identity. Position 0 is the dynamic list
        // and 1 the liked list. With getCount at 2, the else branch is not reached.
        findViewById<ViewPager>(R.id.viewPager).adapter = object : PagerAdapter() {
            override fun getCount() = 2

            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun getPageTitle(position: Int) = when (position) {
                0 -> getString(R.string.dynamic)
                1 -> getString(R.string.like)
                else -> ""
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                return when (position) {
                    0 -> {
                        container.addView(dynamicRecyclerView)
                        dynamicRecyclerView
                    }
                    1 -> {
                        container.addView(loveRecyclerView)
                        loveRecyclerView
                    }
                    else -> View(this@ScSocialProfileActivity)
                }
            }
        }
        // Keeps the tab headers in step with swipes. Tab taps in onClicked only move the pager,
        // and the headers are updated here in response.
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            override fun onPageSelected(position: Int) {
                setTabView(
                    position,
                    findViewById(R.id.textView_dynamicList),
                    findViewById(R.id.textView_likeList),
                    findViewById(R.id.indicator_dynamicList),
                    findViewById(R.id.indicator_likeList)
                )
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        // ViewTaskRunnable is posted to the pager, so it runs on the UI thread after initView
        // returns.
        findViewById<ViewPager>(R.id.viewPager).post(ViewTaskRunnable(this))
    }

    /**
     * Saves bgPic as the new cover through updateUserInfo, with a loading dialog. On success it
     * shows the refresh spinner and reloads only the header, whose onComplete clears the spinner
     * again.
     */
    fun updateCover(bgPic: String) {
        createRequest(this)
            .withObservable(socoApis().updateUserInfo(ScUpdateUserInfoBody(bgPic)))
            .withCallbacks({
                ViewUtils.showToastResource(R.string.upload_success)
                findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                requestUserInfo(false)
            })
            .withDialog(DialogFactory.showLoadingDialog(this))
            .build()
            .execute()
    }

    @SuppressLint("SetTextI18n")
    fun requestUserInfo(refreshList: Boolean) {
        createRequest(this)
            .withObservable(socoApis().getUserInfo(userId))
            .withCallbacks({ userInfo ->
                if (userInfo != null) {
                    this@ScSocialProfileActivity.userInfo = userInfo
                    // A default cover from ScCoverDetailActivity.getDefaultCover takes precedence.
                    // Only when it returns null is bgPic loaded as a path under the file host.
                    ScCoverDetailActivity.getDefaultCover(userInfo.bgPic)
                        ?.let { Glide.with(this).load(it).into(findViewById<ImageView>(R.id.imageView_bg)) }
                        ?: Glide.with(this).load(app.network.Hosts.INSTANCE.fileBaseUrl + userInfo.bgPic).into(findViewById<ImageView>(R.id.imageView_bg))
                    // A blank avatar path leaves whatever the avatar view already shows.
                    if (!userInfo.userPic.isNullOrBlank()) {
                        Glide.with(this)
                            .load(app.network.Hosts.INSTANCE.fileBaseUrl + userInfo.userPic)
                            .transform(CenterCrop(), RoundedCorners(getIntResource(36)))
                            .into(findViewById<ImageView>(R.id.imageView_user))
                    }
                    findViewById<TextView>(R.id.textView_name).text = userInfo.userName
                    findViewById<ImageView>(R.id.imageView_vip).visibility = select(userInfo.plusV == 1, View.VISIBLE, View.INVISIBLE)
                    // Counts are shown as raw numbers, unlike item like counts, which go through
                    // ScVideoCache.formatCount.
                    findViewById<TextView>(R.id.textView_fansCount).text = "${userInfo.fansNum}"
                    findViewById<TextView>(R.id.textView_focusCount).text = "${userInfo.followNum}"
                    findViewById<TextView>(R.id.textView_likeCount).text = "${userInfo.praise}"
                    findViewById<TextView>(R.id.textView_blackList).text = "${userInfo.blackNum}"
                    findViewById<TextView>(R.id.textView_introduce).text = userInfo.dynamic
                    findViewById<TextView>(R.id.textView_userId).text = "ID:" + userInfo.userId
                    // The follow button is redrawn from the new isFollow. With isFollow 3, the
                    // fans and follow lists cannot be opened.
                    updateFocusView()
                    findViewById<LinearLayout>(R.id.linearLayout_fans).isClickable = userInfo.isFollow != 3
                    findViewById<LinearLayout>(R.id.linearLayout_follow).isClickable = userInfo.isFollow != 3
                }
                if (refreshList) {
                    requestUserDynamicList(1)
                    requestUserLoveList(1)
                }
            }, onComplete = { findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false })
            .build()
            .execute()
    }

    /**
     * Loads one page of the user's own posts and runs parseUris on each post before binding. A
     * response whose pageNum is 1 replaces the list, and any other page is appended. Load-more
     * stays enabled only while isHasNextPage is true, and for pages above 1 onComplete also ends
     * the load-more state.
     */
    fun requestUserDynamicList(page: Int) {
        createRequest(this)
            .withObservable(socoApis().getUserDynamicPage(ScPageBody().apply { pageNum = page; userId = this@ScSocialProfileActivity.userId }))
            .withCallbacks({ data ->
                if (data != null) {
                    // Recorded only when data arrives, so a null response keeps the previous page
                    // number.
                    dynamicPageNum = page
                    data.list?.forEach { it.parseUris() }
                    // For example, page 1 calls setNewData, while page 3 calls addData and then
                    // loadMoreComplete.
                    if (data.pageNum == 1) {
                        dynamicAdapter.setNewData(data.list)
                    } else {
                        dynamicAdapter.addData(data.list)
                        dynamicAdapter.loadMoreComplete()
                    }
                    dynamicAdapter.setEnableLoadMore(data.isHasNextPage)
                }
                // The empty view is set whenever the adapter ends up with no items, including
                // after a null response.
                if (dynamicAdapter.itemCount == 0) dynamicAdapter.setEmptyView(createEmptyView(dynamicRecyclerView.context, dynamicRecyclerView))
            }, onComplete = { if (page > 1) dynamicAdapter.loadMoreComplete() })
            .build()
            .execute()
    }

    /**
     * Same flow as requestUserDynamicList, but for posts the user liked, using loveAdapter,
     * loveRecyclerView and lovePageNum.
     */
    fun requestUserLoveList(page: Int) {
        createRequest(this)
            .withObservable(socoApis().getLovedPostPage(ScPageBody().apply { pageNum = page; userId = this@ScSocialProfileActivity.userId }))
            .withCallbacks({ data ->
                if (data != null) {
                    lovePageNum = page
                    data.list?.forEach { it.parseUris() }
                    if (data.pageNum == 1) {
                        loveAdapter.setNewData(data.list)
                    } else {
                        loveAdapter.addData(data.list)
                        loveAdapter.loadMoreComplete()
                    }
                    loveAdapter.setEnableLoadMore(data.isHasNextPage)
                }
                if (loveAdapter.itemCount == 0) loveAdapter.setEmptyView(createEmptyView(loveRecyclerView.context, loveRecyclerView))
            }, onComplete = { if (page > 1) loveAdapter.loadMoreComplete() })
            .build()
            .execute()
    }

    /**
     * On your own profile the button reads edit profile with no icon. For others, isFollow 3 hides
     * the button (INVISIBLE keeps its space). 0 shows is_focused and 2 shows focus_each_other,
     * both grey with the icon hidden. Any other value, including a missing profile counted as 1,
     * shows focus in red with the icon; for example, isFollow 1 gives a red background, red focus
     * text and a visible icon.
     */
    fun updateFocusView() {
        if (isSelf) {
            findViewById<TextView>(R.id.textView_focus).text = getString(R.string.edit_profile)
            findViewById<ImageView>(R.id.imageView_focus).visibility = View.GONE
        } else {
            if (userInfo?.isFollow == 3) {
                findViewById<LinearLayout>(R.id.linearLayout_focus).visibility = View.INVISIBLE
                return
            }
            findViewById<LinearLayout>(R.id.linearLayout_focus).visibility = View.VISIBLE
            // isFollow 0 and 2 mean the user is already followed
            val isFocus = userInfo?.isFollow == 0 || userInfo?.isFollow == 2
            findViewById<LinearLayout>(R.id.linearLayout_focus).setBackgroundResource(select(isFocus, R.drawable.bg_grey_solid_grey_stroke_4_radius, R.drawable.bg_red_solid_red_stroke_4_radius))
            findViewById<TextView>(R.id.textView_focus).apply {
                val type = userInfo?.isFollow ?: 1
                text = getString(select(type == 0, R.string.is_focused, select(type == 2, R.string.focus_each_other, R.string.focus)))
                setTextColor(getColor(select(type == 0 || type == 2, R.color.grey_8A91A6, R.color.red_ff3b30)))
            }
            findViewById<ImageView>(R.id.imageView_focus).visibility = select(isFocus, View.GONE, View.VISIBLE)
        }
    }

    /**
     * Handles clicks for the ids registered in initView.
     */
    override fun onClicked(v: View) {
        when (v.id) {
            R.id.imageView_back -> onBackPressed()
            R.id.textView_dynamicList -> findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
            R.id.textView_likeList -> findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            R.id.linearLayout_follow -> {
                // When AppUtils.checkLogin returns true, the click is dropped; the fans and focus
                // branches do the same.
                if (AppUtils.checkLogin(v.context)) return
                // Opens the follow list with intent_key0 set to 1, while the fans branch uses 0;
                // both pass the profile's userId.
                startActivity(
                    Intent(this, ScFansFocusListActivity::class.java)
                        .putExtra("intent_key0", 1)
                        .putExtra("intent_key1", userId)
                )
            }
            R.id.linearLayout_fans -> {
                if (AppUtils.checkLogin(v.context)) return
                startActivity(
                    Intent(this, ScFansFocusListActivity::class.java)
                        .putExtra("intent_key0", 0)
                        .putExtra("intent_key1", userId)
                )
            }
            R.id.linearLayout_focus -> {
                // On your own profile this opens ScProfileActivity. Otherwise a loaded profile is
                // required: onFocusClicked receives the current isFollow and reports the new
                // value, which is stored locally and redrawn without refetching. userId.toLong()
                // requires a numeric id.
                if (isSelf) {
                    openActivity(ScProfileActivity::class.java)
                } else {
                    if (AppUtils.checkLogin(v.context)) return
                    userInfo?.let {
                        ScFansListFragment.onFocusClicked(v.context, this, userId.toLong(), it.isFollow) { newValue ->
                            userInfo?.isFollow = newValue
                            updateFocusView()
                        }
                    }
                }
            }
            R.id.linearLayout_blackList -> openActivity(ScBlackListActivity::class.java)
            R.id.imageView_more -> {
                // Bottom sheet with report and add-to-blacklist. The same items array is also
                // passed to ScMultiActionListener, along with the clicked view and this activity.
                val items = arrayOf(getString(R.string.report), getString(R.string.add_black_title))
                DialogFactory
                    .showBottomSheetNoTitle(v.context, false, ScMultiActionListener(items, v, this), *items)
                    .show()
            }
            // Opens the cover editor with the user id and the current cover path, which is null
            // before the profile loads. Its result returns through changeCoverLauncher.
            R.id.imageView_bg -> changeCoverLauncher.launch(
                Intent(this, ScCoverDetailActivity::class.java)
                    .putExtra("intent_key0", userId)
                    .putExtra("intent_key1", userInfo?.bgPic)
            )
        }
    }

    /**
     * The first resume shows the spinner and loads the header plus both lists. Later resumes, for
     * example after returning from the follow list, reload only the header so counts and follow
     * state catch up.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
            requestUserInfo(true)
        } else {
            requestUserInfo(false)
        }
    }

}
