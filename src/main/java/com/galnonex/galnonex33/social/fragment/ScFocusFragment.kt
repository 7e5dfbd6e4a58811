/*
 * Shows a paged feed of posts from followed users. initView loads page 1, and the adapter's
 * load-more asks for later pages. Each request goes through SocoRequest to getFollowPostPage. When
 * the first page arrives, it replaces the list and hides the parent Discovery fragment's red dot;
 * later pages are appended. Rows are bound by setPostView with this fragment as PlayerViewHost,
 * and players added through addPlayerView collect in playerViews. That list goes to
 * PlayerViewHostHelper to be paused in onPause and pauseAll, and released in onDestroyView.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import app.network.ResponseCallback
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.fragment.SocoBaseListFragment
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.applyTo
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.ScPageBean
import com.galnonex.galnonex33.network.body.ScPageBody
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.ui.ScPlayerView
import com.galnonex.galnonex33.social.util.PlayerViewHost
import com.galnonex.galnonex33.social.util.ScVideoCache
import com.galnonex.galnonex33.social.util.adjustPhotoLayouts
import com.galnonex.galnonex33.social.util.setPostView
import com.galnonex.galnonex33.social.util.createEmptyView

/**
 * 关注
 */
class ScFocusFragment : SocoBaseListFragment<ScPostBean>(R.layout.item_post),PlayerViewHost {

    /**
     * Makes the same helper call as onPause, so callers of PlayerViewHost can pause this
     * fragment's players without a lifecycle change.
     */
    override fun pauseAll() {
        PlayerViewHost.PlayerViewHostHelper.pauseAllPlayers(this)
    }


    override val layoutId: Int
        get() = R.layout.fragment_focus

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /** Opens a post's detail screen; its result (updated / deleted posts) goes to Discovery. */
    lateinit var startActivityLaunch: ActivityResultLauncher<Intent>




    /**
     * Binds a row the same way as the adapter's convert, with this fragment passed as the player
     * host.
     */
    override fun convertItem(holder: BaseViewHolder, item: ScPostBean) {
        setPostView(holder, item, this)
    }


    override fun createAdapter(itemLayoutId: Int): ListAdapter<ScPostBean> =
        object : ListAdapter<ScPostBean>(itemLayoutId) {

            // Photo layouts are adjusted once per created holder rather than on every bind. Child
            // clicks are registered for the comment and like icons, the single photo, every slot
            // of the five- and six-photo grids, and the player container; they reach
            // ScFragmentClickHandler.
            override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                val holder = super.onCreateDefViewHolder(parent, viewType)
                adjustPhotoLayouts(holder)
                holder.addOnClickListener(
                    R.id.imageView_comment,
                    R.id.imageView_like,
                    R.id.imageView_single,
                    R.id.imageView_photo1of5,
                    R.id.imageView_photo2of5,
                    R.id.imageView_photo3of5,
                    R.id.imageView_photo4of5,
                    R.id.imageView_photo5of5,
                    R.id.imageView_photo1of6,
                    R.id.imageView_photo2of6,
                    R.id.imageView_photo3of6,
                    R.id.imageView_photo4of6,
                    R.id.imageView_photo5of6,
                    R.id.imageView_photo6of6,
                    R.id.player_container
                )
                return holder
            }

            override fun convert(holder: BaseViewHolder, item: ScPostBean) {
                setPostView(holder, item, this@ScFocusFragment)
            }

            // Partial rebind for payload updates: only the like count, the like icon (red when
            // userPraise) and the comment count are rewritten. The payload contents are never
            // read, so any payload gives this same update.
            override fun convertPayloads(holder: BaseViewHolder, item: ScPostBean, payloads: MutableList<Any>) {
                holder.setText(R.id.textView_like, ScVideoCache.formatCount(item.praise))
                    .setImageResource(
                        R.id.imageView_like,
                        if (item.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_black
                    )
                    .setText(R.id.textView_comment, ScVideoCache.formatCount(item.comment))
            }

        }.apply {
            setOnItemClickListener(ItemClickHandler(this@ScFocusFragment, this))
            setOnItemChildClickListener(ScFragmentClickHandler(this, this@ScFocusFragment))
        }

    /**
     * Guards one-time creation of the empty view; the first request start clears it, so later
     * pages and refreshes keep the same view.
     */
    private var firstLoad = true
    override fun loadData(page: Int) {
        val req = SocoRequest.Builder<ScBaseResponse<ScPageBean<ScPostBean>>>()
        req.withObservable(ApiClient.getInstance().getFollowPostPage(ScPageBody().apply {
            pageNum = page
        }))
        req.callback = object : ResponseCallback<ScPageBean<ScPostBean>>() {
            override fun onStart() {
                super.onStart()
                if (firstLoad) {
                    firstLoad = false
                    adapter.emptyView = createEmptyView(recyclerView.context, recyclerView)
                }

                if (page == 1) {
                    swipeRefreshLayout.isRefreshing = false

                }
            }

            override fun onFinish() {
                super.onFinish()
                // A later page that fails or brings no data also ends the load-more footer.
                if (page > 1) adapter.loadMoreComplete()
            }

            // A null body leaves the list and currentPage untouched. currentPage moves to the
            // requested page only here, after a page has arrived. Each item's URIs are parsed
            // before the adapter sees it, and a null list skips the parsing.
            override fun onSuccess(data: ScPageBean<ScPostBean>?) {
                data ?: return
                currentPage = page
                data.list?.forEach {
                    it.parseUris()
                }



                // Branches on the pageNum the server reports, not on the requested page; a request
                // for page 2 answered with pageNum 1 would replace the whole list.
                if (data.pageNum == 1) {

                      val fragment=      parentFragment
                        // The check is skipped when the fragment sits under any other parent.
                        if (fragment is ScDiscoveryFragment){
                            fragment.vb.viewRedDot.visibility=View.INVISIBLE
                        }

                    adapter.setNewData(data.list)



                } else {


                    adapter.addData(data.list)
                    adapter.loadMoreComplete()
                }

                // Load-more stays enabled only while the server reports a next page; once a last
                // page arrives it stays off until a response with isHasNextPage true, such as a
                // page-1 refresh.
                adapter.setEnableLoadMore(data.isHasNextPage)
            }
        }
        req.build().execute()
    }

    override fun initView(contentView: View) {
        super.initView(contentView)


        recyclerView.setBackgroundColor(getColor(R.color.grey_f0f0f9))
        // Adds dp10 of space under every item, the last included, showing the grey list background
        // between posts.
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.bottom = getDimensionPixelSize(R.dimen.dp10)
            }
        })
        swipeRefreshLayout.isRefreshing = true
        loadData(1)
    }

    /**
     * Rewrites one row's comment count, like count and like icon in place, matching
     * convertPayloads but without a rebind. Any view the adapter can't find at that position is
     * skipped, so that row keeps its old values until it is next bound.
     */
    fun updateCommentAndLike(adapter: ListAdapter<ScPostBean>, position: Int, post: ScPostBean) {
        adapter.getViewByPosition(position, R.id.textView_comment)?.also {
            applyTo<TextView>(it) { text = ScVideoCache.formatCount(post.comment) }
        }
        adapter.getViewByPosition(position, R.id.textView_like)?.also {
            applyTo<TextView>(it) { text = ScVideoCache.formatCount(post.praise) }
        }
        adapter.getViewByPosition(position, R.id.imageView_like)?.also {
            applyTo<ImageView>(it) {
                setImageResource(if (post.userPraise) R.drawable.icon_like_red else R.drawable.icon_like_black)
            }
        }
    }

    /**
     * Holds every player registered through addPlayerView; the helper reaches it through this
     * host.
     */
    override val playerViews = ArrayList<ScPlayerView>()

    override fun addPlayerView(view: ScPlayerView) = playerViews.add(view)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because AndroidX requires activity-result launchers to be
        // registered before the fragment reaches STARTED.
        startActivityLaunch = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FragmentResultCallback(this))
    }

    override fun onPause() {
        PlayerViewHost.PlayerViewHostHelper.pauseAllPlayers(this)
        super.onPause()
    }

    override fun onDestroyView() {
        // Players belong to the view hierarchy, which is destroyed here while the fragment itself
        // may survive and build a new view.
        PlayerViewHost.PlayerViewHostHelper.releaseAllPlayers(this)
        super.onDestroyView()

    }
}
