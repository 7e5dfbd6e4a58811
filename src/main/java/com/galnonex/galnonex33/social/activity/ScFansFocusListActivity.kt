/*
 * Hosts a two-page pager of fans and followed users for one user ID, with header entries that
 * switch pages. The start page and user ID come from intent extras. The user ID falls back to the
 * signed-in user. Page changes update the two tab labels and indicators through the shared helper
 * in ScSocialProfileActivity.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBaseActivity
import com.galnonex.galnonex33.social.fragment.ScFansListFragment
import com.galnonex.galnonex33.social.fragment.ScFocusListFragment
import com.galnonex.galnonex33.util.SessionCache

class ScFansFocusListActivity : ScBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_fans_focus_list

    override fun isTransparentBar() = true

    override fun isFullScreen() = false

    override fun initView() {
        setClickListeners(
            R.id.imgRichpushBtnBack,
            R.id.linearLayout_fans,
            R.id.linearLayout_focus,
            R.id.linearLayout_blacklist
        )

        // With no extra the pager starts on page 0, the fans list.
        val currentSelectIndex = getExtra<Int>("intent_key0") ?: 0
        // The user ID is taken from the extra, or else from the session user; if neither exists,
        // initView stops here and the pager is never given an adapter.
        val userId = getExtra<String>("intent_key1") ?: SessionCache.user?.userId ?: return

        findViewById<ViewPager>(R.id.viewPager).apply {
            // With this behavior only the visible fragment is moved to the resumed state; the
            // others stay started.
            adapter = object : FragmentPagerAdapter(supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                // Both list fragments are built for the same user ID; the blank Fragment is never
                // reached while getCount returns 2.
                override fun getItem(position: Int) = when (position) {
                    0 -> ScFansListFragment(userId)
                    1 -> ScFocusListFragment(userId)
                    else -> Fragment()
                }

                override fun getCount() = 2
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {

                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

                }

                // The fans views are passed as the helper's dynamic slots and the focus views as
                // its like slots, so page 0 highlights fans and page 1 highlights focus.
                override fun onPageSelected(p0: Int) {
                    ScSocialProfileActivity.setTabView(
                        i = p0,
                        tvDynamic = this@ScFansFocusListActivity.findViewById(R.id.textView_fansList),
                        tvLike = this@ScFansFocusListActivity.findViewById(R.id.textView_focusList),
                        inDynamic = this@ScFansFocusListActivity.findViewById(R.id.indicator_fansList),
                        inLike = this@ScFansFocusListActivity.findViewById(R.id.indicator_focusList)
                    )
                }
            })
            // Jumps to the requested page without animation once the adapter and listener are in
            // place.
            setCurrentItem(currentSelectIndex, false)
        }
    }

    override fun onClicked(v: View) {
        when (v.id) {
            // Header taps scroll the pager with animation; page 0 holds fans and page 1 holds
            // focus.
            R.id.linearLayout_fans -> findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0, true)
            R.id.linearLayout_focus -> findViewById<ViewPager>(R.id.viewPager).setCurrentItem(1, true)
            R.id.imgRichpushBtnBack, R.id.linearLayout_blacklist -> onBackPressed()
        }
    }
}
