/*
 * Pager of video posts, one ScVideoDetailFragment per entry of postList. initView finds the
 * starting post id from an ScPostBean or ScDynamicMsgBean extra, or from the id query parameter of
 * a launching URI. loadPost then fetches that post, installs the adapter and page callbacks and
 * asks loadVideoPosts for pages of ten more, and later pages are fetched as the user nears the
 * end. Fragments report edits and additions through PostListListener, and each report rewrites the
 * activity result. Player views register here so they can be paused or released together.
 */
package com.galnonex.galnonex33.social.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.body.ScVideoBody
import com.galnonex.galnonex33.social.fragment.ScVideoDetailFragment
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.social.util.PlayerViewHost
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.network.ApiClient
import app.network.ResponseCallback

class ScVideoDetailActivity : ScBaseActivity(), PostListListener, PlayerViewHost {

    /**
     * The first entry is the post fetched by loadPost, and pages from loadVideoPosts are appended
     * after it. Nothing here removes entries.
     */
    private val postList = ArrayList<ScPostBean>()
    /**
     * Paired with hasNextPage, which stays false until the first page arrives, so no follow-up
     * load can start before then.
     */
    private var currentPage = 1
    private var hasNextPage = false
    /**
     * First touched in loadPost's success, once postList holds the first post. Fragments are built
     * on demand from postList by position.
     */
    private val videoAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = postList.size

            override fun createFragment(position: Int): Fragment {
                val postBean =  postList[position]
                val fragment = ScVideoDetailFragment(postBean)
                return fragment
            }
        }
    }

    /**
     * Both lists are sent back whole as the activity result on every report.
     */
    private val updatedPosts = ArrayList<ScPostBean>()
    private val addedPosts = ArrayList<ScPostBean>()

    override val playerViews = ArrayList<ScPlayerView>()

    override fun getLayoutId(): Int = R.layout.activity_video_detail

    override fun getDefaultBarColor(): Int = Color.BLACK

    override fun isFullScreen(): Boolean = false

    override fun initView() {
        setClickListeners(R.id.imageView_exit)
        // The same extra key carries either bean type, so each cast uses as? and a mismatch yields
        // null instead of throwing.
        val postBean = intent.getSerializableExtra("intent_key0") as? ScPostBean
        if (postBean != null) {
            loadPost(postBean.contentId)

        } else {
            val dynamicMsgBean = intent.getSerializableExtra("intent_key0") as? ScDynamicMsgBean
            if (dynamicMsgBean != null) {
                loadPost(dynamicMsgBean.contentId)
            } else {
                intent.data?.let { uri ->
                    uri.getQueryParameter("id")?.let { id ->
                        if (id.isNotBlank() && id.toLongOrNull() != null) {
                            ScPostDetailActivity.getUserInfo(this, null) {
                                loadPost(id.toLong())
                            }
                        }
                    }
                }
            }
        }
    }

    fun loadPost(contentId: Long) {
        val request = SocoRequest.Builder<ScPostBean>()
        // The loading dialog can't be dismissed by tapping outside it while the post loads.
        request.withDialog(loadingDialog.apply { setCanceledOnTouchOutside(false) })
        request.withObservable(ApiClient.getInstance().getPostById(contentId))
        request.callback = object : ResponseCallback<ScPostBean>() {
            override fun onSuccess(payloadObj: ScPostBean?) {
                // A null payload shows the offline toast and closes the screen; return leaves
                // onSuccess so nothing below runs.
                val postBean = payloadObj ?: run {
                    ViewUtils.showToastResource(R.string.post_offline)
                    finish()
                    return
                }
                postList.add(postBean)
                viewPager.adapter = videoAdapter
                // Loads the next page once five posts remain ahead of the selected one
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // Exact equality: with 11 posts, selecting position 6 (11 - 6 = 5)
                        // triggers the load. Jumping past that position without landing on it
                        // skips the load.
                        if (postList.size - position == 5) {
                            if (hasNextPage) loadVideoPosts(postBean, currentPage + 1)
                        }
                    }
                })
                // Captured by the callback below, so both keep their values between its calls.
                var index = 0
                var preState = 0
                // Shows a hint when the user drags past the first or last page
                viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        // Only a direct DRAGGING-to-IDLE change on the first or last item counts.
                        // A drag that settles onto a page passes through SETTLING first and is
                        // ignored.
                        if ((index >= videoAdapter.itemCount - 1 || index <= 0) && preState == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_IDLE) {
                            ViewUtils.showToastResource(if (index <= 0) R.string.reach_top else R.string.reach_end)
                        }
                        preState = state
                    }

                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        index = position
                    }
                })
                // The first page of further videos is requested right after the first post is
                // shown.
                loadVideoPosts(postBean, 1)
            }
        }
        request.build().execute()
    }

    fun loadVideoPosts(postBean: ScPostBean, page: Int) {
        val request = createRequest()
        // Pages are keyed by the first post's contentId, ten per page.
        val responseObservable = socoApis().getVideoPostPage(ScVideoBody(postBean.contentId).apply {
            pageNum = page
            pageSize = 10
        })
        request.withObservable(responseObservable)
        request.withCallbacks(onSuccess = { pageBean: ScPageBean<ScPostBean>? ->
            pageBean?.let {
                // currentPage and hasNextPage change only when a non-null page arrives.
                currentPage = page
                hasNextPage = it.isHasNextPage
                it.list?.let { pagePostList ->
                    for (pagePostBean in pagePostList) {
                        pagePostBean.parseUris()
                    }
                    // The insert is notified from the old size, so existing fragments keep their
                    // positions. For example, 1 post plus 10 new ones notifies 10 items starting
                    // at 1.
                    val size = postList.size
                    postList.addAll(pagePostList)
                    videoAdapter.notifyItemRangeInserted(size, pagePostList.size)
                }
            }
        })
        request.build().execute()
    }

    override fun onClicked(view: View) {
        if (view.id == R.id.imageView_exit) {
            onBackPressed()
        }
    }

    override fun onPostUpdated(postBean: ScPostBean) {
        // An entry equal to the incoming bean is replaced by it; otherwise the bean is appended.
        val index = updatedPosts.indexOf(postBean)
        if (index >= 0) {
            updatedPosts[index] = postBean
        } else {
            updatedPosts.add(postBean)
        }
        // The result is set again on each report, so leaving at any time returns both lists as
        // they stand.
        setResult(Activity.RESULT_OK, Intent()
            .putExtra("intent_key0", updatedPosts)
            .putExtra("intent_key1", addedPosts))
    }

    override fun onPostAdded(postBean: ScPostBean) {
        // A duplicate is ignored and leaves the result unchanged.
        if (!addedPosts.contains(postBean)) {
            addedPosts.add(postBean)
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("intent_key0", updatedPosts)
                .putExtra("intent_key1", addedPosts))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentStateAdapter tags each fragment "f" plus its item id, which is the position when
        // getItemId is not overridden. This lookup finds the fragment on screen and forwards the
        // result to it.
        val tag = "f${viewPager.currentItem}"
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun pauseAll() = PlayerViewHost.PlayerViewHostHelper.pauseAllPlayers(this)

    override fun addPlayerView(playerView: ScPlayerView): Boolean {
        return playerViews.add(playerView)
    }

    override fun onDestroy() {
        // Players are released before the base class runs its own teardown.
        PlayerViewHost.PlayerViewHostHelper.releaseAllPlayers(this)
        super.onDestroy()
    }
}

// Views of activity_video_detail.xml, looked up by id.
private val ScVideoDetailActivity.viewPager: androidx.viewpager2.widget.ViewPager2 get() = findViewById(R.id.viewPager)
