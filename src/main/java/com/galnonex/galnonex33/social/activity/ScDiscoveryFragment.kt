/*
 * Hosts a two-page pager (recommended posts at index 0, followed posts at index 1) with tab labels
 * and search, publish and back actions. It also keeps both pages' post lists in step with edits
 * and deletions delivered in an Intent. Both page fragments are lazy values that reuse an instance
 * the child FragmentManager already holds, so the pager, the tab clicks, refresh() and
 * syncPostsFromIntent() all act on the same objects. onCreateView must assign vb before initView
 * runs, because initView registers a broadcast receiver whose lazy construction reads vb.
 */
package com.galnonex.galnonex33.social.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.analytics.ScMultiActionListener
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getString
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.databinding.FragmentDiscoveryBinding
import com.galnonex.galnonex33.fragment.ScBaseFragment
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.fragment.ScFocusFragment
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory
import java.util.ArrayList

class ScDiscoveryFragment :
    ScBaseFragment(),
    ScHomeActivity.Refreshable {
    companion object {
        /**
         * Shows two publish choices in a bottom sheet; the same array serves as the sheet's labels
         * and the listener's items, so their order must stay matched. The camera button passes a
         * null topic.
         */
        fun showPublishDialog(context: Context, topic: ScTopicBean?) {
            val items = arrayOf(
                getString(R.string.post_mood),
                getString(R.string.post_note),
            )
            val callback = ScMultiActionListener(items, context, topic)
            DialogFactory.showBottomSheetNoTitle(context, false, callback, *items).show()
        }

        /**
         * Finds the first adapter row whose contentId equals the given post's, swaps in the new
         * object and refreshes only that row; if no row matches, nothing changes.
         */
        fun replacePost(adapter: BaseQuickAdapter<ScPostBean, BaseViewHolder>, postBean: ScPostBean) {
            for ((index, post) in adapter.data.withIndex()) {
                if (post.contentId == postBean.contentId) {
                    adapter.data[index] = postBean
                    adapter.notifyItemChanged(index, Any())
                    break
                }
            }
        }

        /**
         * Removes only the first row with the same contentId. The break right after removeAt is
         * required: continuing the withIndex iteration over a list that was just structurally
         * changed would throw ConcurrentModificationException.
         */
        fun removePost(adapter: BaseQuickAdapter<ScPostBean, BaseViewHolder>, postBean: ScPostBean) {
            for ((index, p) in adapter.data.withIndex()) {
                if (p.contentId == postBean.contentId) {
                    adapter.data.removeAt(index)
                    adapter.notifyItemRemoved(index)
                    break
                }
            }
        }
    }

    /**
     * Kept as a separate Lazy so onDestroy can ask isInitialized() instead of building a receiver,
     * and reading vb, just to unregister it.
     */
    private val uploadReceiverLazy = lazy<BroadcastReceiver> {
        UploadReceiver(vb.uploadLayout.root)
    }
    private val uploadReceiver: BroadcastReceiver by uploadReceiverLazy
    /**
     * After a configuration change the child FragmentManager restores the pager's fragments, so an
     * existing instance is looked up first and a new one is made only when none exists.
     */
    val focusFragment: ScFocusFragment by lazy { childFragmentManager.fragments.filterIsInstance<ScFocusFragment>().firstOrNull() ?: ScFocusFragment() }
    val recommendFragment: ScRecommendFragment by lazy { childFragmentManager.fragments.filterIsInstance<ScRecommendFragment>().firstOrNull() ?: ScRecommendFragment() }
    lateinit var vb: FragmentDiscoveryBinding

    /**
     * Not used for inflation here: onCreateView is overridden and inflates through view binding.
     */
    override fun getLayoutId() = 0

    override fun initView(view: View) {
        bindClicks(
            R.id.imageView_camera,
            R.id.textView_recommend,
            R.id.relativeLayout_followed,
            R.id.relativeLayout_back,
            R.id.imageView_search,
        )

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to RESUMED.
        // Positions must match the tab order assumed in onPageSelected, onViewClicked and refresh.
        vb.viewPager.setAdapter(
            object : FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return when (position) {
                        0 -> recommendFragment
                        1 -> focusFragment
                        else -> {
                            // getCount returns 2, so the pager never asks for this position.
                            Fragment()
                        }
                    }
                }

                override fun getCount(): Int {
                    return 2
                }
            },
        )

        vb.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Bolds and darkens the selected label and greys the other; for example, position 1
            // makes textViewFollowed bold and textViewRecommend normal grey.
            override fun onPageSelected(position: Int) {
                val textSelected: TextView = if (position == 0) {
                    vb.textViewRecommend
                } else {
                    vb.textViewFollowed
                }
                textSelected.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                textSelected.setTextColor(getColor(R.color.black_2f2f38))

                val textUnselected: TextView = if (position == 1) {
                    vb.textViewRecommend
                } else {
                    vb.textViewFollowed
                }
                textUnselected.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                textUnselected.setTextColor(getColor(R.color.grey_8A91A6))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app. If
        // activity is null, nothing is registered and the lazy receiver stays uninitialized. The
        // four action strings must match those handled in UploadReceiver.
        activity?.let {
            ContextCompat.registerReceiver(
                it,
                uploadReceiver,
                IntentFilter().apply {
                    addAction("ACTION_UPLOAD_PROGRESS")
                    addAction("ACTION_UPLOAD_START")
                    addAction("ACTION_UPLOAD_ERROR")
                    addAction("ACTION_UPLOAD_COMPLETE")
                },
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }

    override fun onViewClicked(v: View) {
        when (v.id) {
            R.id.relativeLayout_back -> {
                activity?.onBackPressed()
            }

            R.id.textView_recommend -> {
                // Tapping the tab that is already showing scrolls that list to the top or
                // refreshes it; tapping the other tab switches to it with a smooth scroll.
                if (vb.viewPager.getCurrentItem() != 0) {
                    vb.viewPager.setCurrentItem(0, true)
                } else {
                    recommendFragment.scrollToTopOrRefresh()
                }
            }

            R.id.relativeLayout_followed -> {
                if (vb.viewPager.getCurrentItem() != 1) {
                    vb.viewPager.setCurrentItem(1, true)
                } else {
                    focusFragment.scrollToTopOrRefresh()
                }
            }

            R.id.imageView_search -> {
                launchActivity(ScSocialSearchActivity::class.java)
            }

            R.id.imageView_camera -> {
                showPublishDialog(v.context, null)
            }

            else -> {}
        }
    }

    /**
     * 同步列表
     */
    fun syncPostsFromIntent(intent: Intent) {
        // intent_key0 carries posts to replace and intent_key1 carries posts to remove, each as a
        // single ScPostBean or an ArrayList. Elements that are not ScPostBean, and any other extra
        // type, are skipped. Every post is applied to both tabs' adapters, and replacements run
        // before removals.
        intent.getSerializableExtra("intent_key0")?.apply {
            when (this) {
                is ArrayList<*> -> this.forEach {
                    if (it is ScPostBean) {
                        replacePost(recommendFragment.adapter, it)
                        replacePost(focusFragment.adapter, it)
                    }
                }

                is ScPostBean -> {
                    replacePost(recommendFragment.adapter, this)
                    replacePost(focusFragment.adapter, this)
                }
            }
        }
        intent.getSerializableExtra("intent_key1")?.apply {
            when (this) {
                is ArrayList<*> -> this.forEach {
                    if (it is ScPostBean) {
                        removePost(recommendFragment.adapter, it)
                        removePost(focusFragment.adapter, it)
                    }
                }

                is ScPostBean -> {
                    removePost(recommendFragment.adapter, this)
                    removePost(focusFragment.adapter, this)
                }
            }
        }
    }

    override fun onDestroy() {
        // The receiver was registered on the activity, so it is unregistered there. The guard
        // skips unregistering a receiver that was never built, since that call throws
        // IllegalArgumentException.
        if (uploadReceiverLazy.isInitialized()) activity?.unregisterReceiver(uploadReceiver)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Uses the fragment's own getLayoutInflater() rather than the passed inflater; rootView
        // and mLoadingDialog are inherited fields.
        vb = FragmentDiscoveryBinding.inflate(getLayoutInflater(), container, false)
        rootView = vb.root
        mLoadingDialog = DialogFactory.showLoadingDialog(inflater.context)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Re-queried on every resume so the followed tab's red dot follows the latest count. Only
        // a result of exactly 1 shows it, and INVISIBLE keeps its layout space.
        val request = createRequest(this)
        request.withObservable(socoApis().getFollowRedCount())
        request.withCallbacks(
            onSuccess = {
                vb.viewRedDot.visibility = if (it == 1) View.VISIBLE else View.INVISIBLE
            }
        )
        request.build().execute()
    }

    override fun refresh() {
        // rootView is null until onCreateView has run, and vb is not assigned by then, so refresh
        // requests that arrive earlier are dropped.
        if (rootView == null) {
            return
        }
        when (vb.viewPager.getCurrentItem()) {
            0 -> {
                // 刷新推荐
                val fragment = recommendFragment
                // Shows the spinner first so the indicator is up while loadData(1) runs; only the
                // visible page is reloaded.
                fragment.refreshLayout.isRefreshing = true
                fragment.loadData(1)
            }

            1 -> {
                // 刷新关注
                val fragment = focusFragment
                fragment.refreshLayout.isRefreshing = true
                fragment.loadData(1)
            }

            else -> {}
        }
    }
}
