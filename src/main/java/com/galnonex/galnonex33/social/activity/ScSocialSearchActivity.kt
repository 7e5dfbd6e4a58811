/*
 * Builds a search screen whose four ViewPager2 pages list matching users, video posts, note posts
 * and topics. The keyword typed in the edit text is copied into every page fragment, and pages
 * whose view exists reload page 1. Each page subclasses ScBaseSocialSearchFragment and supplies a
 * row binder (convert), a paged request (createRequest) built from the stored keyword, and click
 * handlers. The tab headers restyle themselves when the page changes, and tapping a header moves
 * the pager. The single fragments list is shared by the pager adapter and the text watcher, so
 * both act on the same fragment instances.
 */
package com.galnonex.galnonex33.social.activity

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.getPostTime
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.select
import com.galnonex.lib.utils.applyToView
import com.galnonex.lib.utils.setViewGone
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.activity.ScTopicDetailActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.bean.ScSocialUserInfoBean
import com.galnonex.galnonex33.social.bean.ScTopicBean
import com.galnonex.galnonex33.social.body.ScSearchPostBody
import com.galnonex.galnonex33.social.body.ScSearchUserBody
import com.galnonex.galnonex33.social.body.ScTopicBody
import com.galnonex.galnonex33.social.fragment.ScBaseSocialSearchFragment
import com.galnonex.galnonex33.social.fragment.ScFansListFragment
import com.galnonex.galnonex33.social.fragment.ScRecommendFragment
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.loadImageUriById
import com.galnonex.galnonex33.util.loadAvatar
import com.galnonex.galnonex33.util.socoApis

class ScSocialSearchActivity : ScBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_social_search

    override fun isFullScreen(): Boolean = false
    override fun isTransparentBar(): Boolean = true
    override fun requiresLogin(): Boolean = true
    /**
     * The order of the fragments list fixes each page's index: 0 user, 1 video, 2 note, 3 topic.
     * onPageSelected and onClicked rely on the same numbering, so reordering the list means
     * updating both.
     */
    override fun initView() {
        val fragments = listOf(
            SearchUserFragment(),
            SearchVideoFragment(),
            SearchNoteFragment(),
            SearchTopicFragment(),
        )
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            // Returns the prebuilt instance rather than a new fragment, so the watcher's
            // references point at the fragment the pager shows.
            override fun createFragment(position: Int) = fragments[position]
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Styles one header as current or not. INVISIBLE, rather than GONE, keeps the
                // indicator's space so the header does not shift.
                fun setTab(selected: Boolean, textView: TextView, indicator: View) {
                    textView.setTextColor(ContextCompat.getColor(this@ScSocialSearchActivity, select(selected, R.color.black_2f2f38, R.color.grey_8A91A6)))
                    textView.setTypeface(if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
                    indicator.visibility = select(selected, View.VISIBLE, View.INVISIBLE)
                }
                // Each header is current only when the position equals its own index, so exactly
                // one of the four is styled as current for positions 0–3.
                setTab(position == 0, textView_user, indicator_user)
                setTab(position == 1, textView_video, indicator_video)
                setTab(position == 2, textView_note, indicator_note)
                setTab(position == 3, textView_topic, indicator_topic)
            }
        })
        // These ids are dispatched in onClicked.
        setClickListeners(R.id.layout_user, R.id.layout_video, R.id.layout_note, R.id.layout_topic, R.id.textView_cancel)
        editText.addTextChangedListener(SearchTextWatcher(fragments))
    }
    
    /**
     * Only afterTextChanged does any work; the other two callbacks are left empty.
     */
    class SearchTextWatcher(val fragments: List<ScBaseSocialSearchFragment<*>>) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Runs once per edit, so typing "ab" reloads twice: once for "a" and once for "ab". Each
         * fragment first stores the keyword, so a later createRequest uses it. A fragment without
         * a view only has pendingSearch cleared and loads nothing. A blank keyword such as "   "
         * empties the list. Any other keyword shows the refresh spinner and requests page 1.
         */
        override fun afterTextChanged(s: Editable?) {
            for (fragment in fragments) {
                fragment.let {
                    // s is nullable, and Kotlin's Any?.toString() turns a null Editable into the
                    // text "null".
                    val keywords = s.toString()
                    it.searchKeyword = keywords
                    if (!it.isViewCreated) {
                        it.pendingSearch = false
                        // Leaves only this fragment's let block; the loop continues with the next
                        // fragment.
                        return@let
                    }
                    if (keywords.isBlank()) it.adapter.setNewData(null)
                    else {
                        if (it.contentView != null) {
                            it.swipeRefreshLayout.isRefreshing = true
                        }
                        it.loadData(1)
                    }
                }
            }
        }
    }

    class SearchUserFragment : ScBaseSocialSearchFragment<ScSocialUserInfoBean>(R.layout.item_fans_list) {
        override fun convert(helper: BaseViewHolder, item: ScSocialUserInfoBean) {
            // The follow button is hidden when isFollow is 3, or when the row's userId, as a
            // string, equals the session user's id. With no session user the comparison is false,
            // so the button stays. The label separates isFollow 0, 2 and everything else. Its
            // colour, icon and background switch only on whether isFollow is 1.
            helper.loadAvatar(R.id.circleImageView_multiline, item.userPic)
                .setVisible(R.id.imageView_vip, false)
                .setViewGone(R.id.linearLayout_button, item.isFollow == 3 || item.userId.toString() == SessionCache.user?.userId)
                .setText(R.id.textView_nickname, item.userName)
                .setText(R.id.textView_introduce, "ID${item.userId}")
                .setTextColor(R.id.textView_button, getColor(select(item.isFollow != 1, R.color.grey_8A91A6, R.color.red_ff3b30)))
                .setText(R.id.textView_button, select(item.isFollow == 0, R.string.is_focused, select(item.isFollow == 2, R.string.focus_each_other, R.string.focus)))
                .setViewGone(R.id.imageView_button, item.isFollow != 1)
                .setBackgroundColor(R.id.linearLayout_button, getColor(select(item.isFollow != 1, R.color.grey_f0f0f9, R.color.red_fff3f3)))
                .addOnClickListener(R.id.linearLayout_button)
        }

        /**
         * Sends the fragment's current searchKeyword with the requested page number, so page 1
         * after an edit uses the new keyword.
         */
        override fun createRequest(page: Int) =
            socoApis()
                .searchUserInfoPage(
                    ScSearchUserBody(searchKeyword).also {
                        it.pageNum = page
                    }
                )

        /**
         * Follow toggling goes through ScFansListFragment.onFocusClicked. Its callback stores the
         * returned state on the bean. The row is then found again by indexOf, since the list may
         * have been reloaded meanwhile. An index below 0 means the bean is gone, so nothing is
         * redrawn.
         */
        override fun onItemChildClicked(adapter: BaseQuickAdapter<ScSocialUserInfoBean, BaseViewHolder>, view: View, position: Int) {
            (adapter.getItem(position) as? ScSocialUserInfoBean)?.let {
                ScFansListFragment.onFocusClicked(view.context, this, it.userId, it.isFollow) { result ->
                    it.isFollow = result
                    val index = adapter.data.indexOf(it)
                    if (index >= 0) adapter.notifyItemChanged(index)
                }
            }
        }

        override fun onItemClicked(adapter: BaseQuickAdapter<ScSocialUserInfoBean, BaseViewHolder>, view: View, position: Int) {
            // The user id is passed as a string. If getItem returns null, the safe call yields
            // null and toString sends the text "null".
            startActivity(Intent(view.context, ScSocialProfileActivity::class.java).putExtra("intent_key0", (adapter.getItem(position) as? ScSocialUserInfoBean)?.userId.toString()))
        }
    }
    
    /**
     * Shows posts requested with type 3 in a two-column staggered grid. Rows are drawn by
     * ScRecommendFragment.convertPost.
     */
    class SearchVideoFragment : ScBaseSocialSearchFragment<ScPostBean>(R.layout.item_recommend) {
        override fun convert(helper: BaseViewHolder, item: ScPostBean) {
            item.parseUris()
            ScRecommendFragment.convertPost(this, adapter, helper, item)
        }
        override fun createRequest(page: Int) =
            socoApis()
                .searchPosts(
                    ScSearchPostBody(
                        searchKeyword,
                        type = 3
                    ).also {
                        it.pageNum = page
                    }
                )

        override fun initView(view: View) {
            super.initView(view)
            // The spacing works with the offsets below. With dp5, each item gets space on its left
            // and top, and the right padding supplies the outer right gap. Both columns are
            // therefore framed by even gaps.
            val space = getDimensionPixelSize(R.dimen.dp5)
            recyclerView.setPadding(0, 0, space, 0)
            recyclerView.setBackgroundColor(getColor(R.color.grey_f0f0f9))
            recyclerView.addItemDecoration(object : DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL) {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    parent.getChildLayoutPosition(view)
                    outRect.set(space, space, 0, 0)
                }
            })
            // Set after super.initView so the grid replaces whatever layout manager the base class
            // installs.
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }

        override fun onItemClicked(adapter: BaseQuickAdapter<ScPostBean, BaseViewHolder>, view: View, position: Int) {
            adapter.getItem(position)?.let {
                // Type 3 opens the video detail screen and other types open the post detail
                // screen. Either way the whole bean is passed and the request code is 1001.
                startActivityForResult(Intent(view.context, if (it.type == 3) ScVideoDetailActivity::class.java else ScPostDetailActivity::class.java).putExtra("intent_key0", it), 1001)
            }
        }
    }
    
    /**
     * Shows posts requested with type 1 as article rows: author avatar, name, VIP mark, post time,
     * title and one image.
     */
    class SearchNoteFragment : ScBaseSocialSearchFragment<ScPostBean>(R.layout.item_search_article) {
        override fun convert(helper: BaseViewHolder, item: ScPostBean) {
            item.parseUris()
            helper.setText(R.id.textView_nick_nanem, item.userName)
                .setVisible(R.id.imageView_vip, item.plusV == 1)
                .loadAvatar(R.id.imageView_icon, item.userPic)
                .setText(R.id.textView_time, item.createTime.getPostTime())
                .setText(R.id.textView_title, item.title)
                .addOnClickListener(R.id.imageView_icon)
                .let {
                    // Only the first uri is loaded. When uris is null or empty, no image load is
                    // started for this row.
                    if (!item.uris.isNullOrEmpty()) {
                        helper.loadImageUriById(R.id.imageView_single, item.uris[0])
                    }
                }
        }

        override fun initView(view: View) {
            super.initView(view)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Adds a 15dp gap below every row.
                    outRect.bottom = getDimensionPixelSize(R.dimen.dp15)
                }
            })
        }

        override fun createRequest(page: Int) = socoApis()
            .searchPosts(ScSearchPostBody(searchKeyword, type = 1).apply { pageNum = page })

        override fun onItemChildClicked(adapter: BaseQuickAdapter<ScPostBean, BaseViewHolder>, view: View, position: Int) {
            startActivity(Intent(view.context, ScSocialProfileActivity::class.java).putExtra("intent_key0", (adapter.getItem(position) as? ScPostBean)?.userId.toString()))
        }

        override fun onItemClicked(adapter: BaseQuickAdapter<ScPostBean, BaseViewHolder>, view: View, position: Int) {
            adapter.getItem(position)?.let {
                startActivityForResult(Intent(view.context, if (it.type == 3) ScVideoDetailActivity::class.java else ScPostDetailActivity::class.java).putExtra("intent_key0", it), 1001)
            }
        }
    }

    /**
     * Lists topics matching the keyword through getTopicPostPage. Tapping a row opens the topic
     * detail screen with topicId as a string.
     */
    class SearchTopicFragment : ScBaseSocialSearchFragment<ScTopicBean>(R.layout.item_search_topic) {
        override fun convert(helper: BaseViewHolder, item: ScTopicBean) {
            helper.setText(R.id.textView_name, "#${item.topicName}")
                .setText(R.id.textView_number, "${item.topicNum}")
                .applyToView<TextView>(R.id.textView_name) {
                    // Caps the name at three fifths of the screen width, leaving room for the
                    // count. On a 1080px-wide screen this gives (3 × 1080) / 5 = 648px.
                    maxWidth = (3 * getScreenWidth()) / 5
                }
        }

        override fun initView(view: View) {
            super.initView(view)
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Gives a 1px bottom offset to rows whose adapter position is below
                    // adapter.itemCount, and 0 otherwise. For example, with 10 items, positions
                    // 0–9 each get 1px.
                    outRect.bottom = if (recyclerView.getChildAdapterPosition(view) < adapter.itemCount) 1 else 0
                }
            })
        }

        override fun createRequest(page: Int) = socoApis()
            .getTopicPostPage(ScTopicBody(searchKeyword).apply { pageNum = page })

        override fun onItemClicked(adapter: BaseQuickAdapter<ScTopicBean, BaseViewHolder>, view: View, position: Int) {
            startActivity(Intent(view.context, ScTopicDetailActivity::class.java).putExtra("intent_key0", (adapter.getItem(position) as? ScTopicBean)?.topicId.toString()))
        }
    }
    
    /**
     * Header ids map to the same page indices as the fragments list. Cancel behaves like the back
     * button.
     */
    override fun onClicked(v: View) {
        when (v.id) {
            R.id.layout_user -> viewPager.setCurrentItem(0)
            R.id.layout_video -> viewPager.setCurrentItem(1)
            R.id.layout_note -> viewPager.setCurrentItem(2)
            R.id.layout_topic -> viewPager.setCurrentItem(3)
            R.id.textView_cancel -> onBackPressed()
        }
    }
}

// Views of activity_social_search.xml, looked up by id.
private val ScSocialSearchActivity.editText: android.widget.EditText get() = findViewById(R.id.editText)
private val ScSocialSearchActivity.textView_user: android.widget.TextView get() = findViewById(R.id.textView_user)
private val ScSocialSearchActivity.indicator_user: android.view.View get() = findViewById(R.id.indicator_user)
private val ScSocialSearchActivity.textView_video: android.widget.TextView get() = findViewById(R.id.textView_video)
private val ScSocialSearchActivity.indicator_video: android.view.View get() = findViewById(R.id.indicator_video)
private val ScSocialSearchActivity.textView_note: android.widget.TextView get() = findViewById(R.id.textView_note)
private val ScSocialSearchActivity.indicator_note: android.view.View get() = findViewById(R.id.indicator_note)
private val ScSocialSearchActivity.textView_topic: android.widget.TextView get() = findViewById(R.id.textView_topic)
private val ScSocialSearchActivity.indicator_topic: android.view.View get() = findViewById(R.id.indicator_topic)
/**
 * Each of these getters runs findViewById again on every access; no view is cached.
 */
private val ScSocialSearchActivity.viewPager: androidx.viewpager2.widget.ViewPager2 get() = findViewById(R.id.viewPager)
