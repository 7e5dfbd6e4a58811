/*
 * Hosts the main screen: a ViewPager2 with four fixed pages driven by a bottom navigation bar,
 * whose first page switches between a home and a banner variant. The fragments list is what the
 * adapter reads. Its first entry is chosen at construction from login state, replaced by restored
 * instances in onCreate, and swapped at runtime by the status receiver through useHomeFirstTab or
 * useBannerFirstTab. Selecting a page recolors the navigation bar and the system bars, and a shop
 * ad request shows a dialog once both of its images have loaded. Back presses first step back
 * through the shop web view, then return to the first tab, then exit on a double press.
 */
package com.galnonex.galnonex33.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.fragment.ScAdDialogFragment
import com.galnonex.galnonex33.fragment.ScBannerFragment
import com.galnonex.galnonex33.fragment.ScBaseFragment
import com.galnonex.galnonex33.fragment.ScHomeFragment
import com.galnonex.galnonex33.fragment.ScMeFragment
import com.galnonex.galnonex33.fragment.ScShopFragment
import com.galnonex.galnonex33.network.bean.SeGetBean
import com.galnonex.galnonex33.social.activity.ScDiscoveryFragment
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.CallbackSubscriber
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

import app.network.ApiClient
import com.galnonex.lib.utils.SystemBars

class ScHomeActivity : ScBaseActivity() {

    /**
     * Lazy, so the adapter is built on first use in initView or in a tab swap. Pages are read
     * straight from fragments, so any change to the list must be followed by a notify call on this
     * adapter.
     */
    val pageAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this@ScHomeActivity){
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount() = fragments.size

            // Stable id per fragment type, so swapping the first tab recreates its page
            override fun getItemId(position: Int): Long {
                // Worked example: when useBannerFirstTab replaces an ScHomeFragment, the id at
                // position 0 goes from 0 to 1. containsItem(0) then returns false, so the adapter
                // drops the old page and calls createFragment for the new one.
                val fragment = fragments[position]
                return when (fragment) {
                    is ScHomeFragment -> 0L
                    is ScBannerFragment -> 1L
                    is ScDiscoveryFragment -> 2L
                    is ScShopFragment -> 3L
                    is ScMeFragment -> 4L
                    else -> 5L
                }
            }

            override fun containsItem(itemId: Long): Boolean {
                // An id belongs to the data set only if a fragment now in the list gives it. The
                // adapter asks this when deciding whether a kept fragment still belongs to the
                // data set.
                return fragments.indices.any { getItemId(it) == itemId }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_home

    override fun getPermissions(): Array<String> = arrayOf()

    /**
     * Starts at Long.MAX_VALUE, so the first back press gives a negative difference and only shows
     * the exit toast.
     */
    var lastBackPressTime = Long.MAX_VALUE

    private val statusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Extra 1 asks the server and picks the first tab from the reply, 2 forces the banner
            // tab and 3 forces the home tab. A missing extra reads as -1 and a null intent gives
            // null, and both match no branch.
            when(intent?.getIntExtra("intent_key0", -1)) {
                1 -> {
                    // A reply with a non-null device field selects the home tab; otherwise the
                    // banner tab is used.
                    val onSuccess: SeGetBean.() -> Unit = {
                        if (device != null) {
                            useHomeFirstTab()
                        } else {
                            useBannerFirstTab()
                        }
                    }
                    val request = createRequest(this@ScHomeActivity)
                    request.withObservable(ApiClient.getInstance().get())
                    // onSuccess runs only for a reply castable to SeGetBean; any other result
                    // leaves the first tab as it is.
                    request.callback = CallbackSubscriber({ (it as? SeGetBean)?.onSuccess() })
                    request.build().execute()
                }
                2 -> {
                    useBannerFirstTab()
                }
                3 -> {
                    useHomeFirstTab()
                }
            }
        }
    }

    /**
     * A page implementing this is refreshed by onClicked when its tab is tapped while already
     * selected.
     */
    interface Refreshable {
        fun refresh()
    }

    /**
     * Both senders broadcast ACTION_STATUS_CHANGED from the application context, which the
     * receiver registered in onCreate picks up while this activity exists.
     */
    companion object StatusBroadcaster {

        @JvmStatic
        fun requestStatusRefresh() {
            AppInfo.application.sendBroadcast(Intent("ACTION_STATUS_CHANGED").putExtra("intent_key0", 1))
        }

        @JvmStatic
        fun sendBannerStatusBroadcast() {
            AppInfo.application.sendBroadcast(Intent("ACTION_STATUS_CHANGED").putExtra("intent_key0", 2))
        }
    }

    /**
     * This order fixes positions 0 to 3, which onPageSelected, onBackPressed, onClicked and the
     * restore mapping in onCreate all rely on.
     */
    val fragments = arrayListOf<ScBaseFragment>(if (AppUtils.isLoggedIn()) ScHomeFragment() else ScBannerFragment(),
        ScDiscoveryFragment(), ScShopFragment(), ScMeFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored pages replace the new instances so the list matches what the adapter shows.
        if (savedInstanceState != null) {
            for (f in supportFragmentManager.fragments) {
                // Both first-tab variants map to index 0, so a restored ScBannerFragment replaces
                // a freshly built ScHomeFragment even when the user is now logged in. Fragments of
                // other types, such as the ad dialog, get -1 and are skipped.
                val i = when (f) {
                    is ScHomeFragment, is ScBannerFragment -> 0
                    is ScDiscoveryFragment -> 1
                    is ScShopFragment -> 2
                    is ScMeFragment -> 3
                    else -> -1
                }
                if (i >= 0) fragments[i] = f as ScBaseFragment
            }
        }
        // Not exported, so only broadcasts from this app reach it. onDestroy unregisters it.
        ContextCompat.registerReceiver(this, statusReceiver, IntentFilter("ACTION_STATUS_CHANGED"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        unregisterReceiver(statusReceiver)
        super.onDestroy()
    }

    /**
     * Does nothing when the first tab is already a banner, so repeated broadcasts don't rebuild
     * the page. useHomeFirstTab follows the same rule for the home variant.
     */
    fun useBannerFirstTab() {
        if (fragments[0] !is ScBannerFragment) {
            fragments[0] = ScBannerFragment()
            pageAdapter.notifyItemChanged(0)
        }
    }

    fun useHomeFirstTab() {
        if (fragments[0] !is ScHomeFragment) {
            fragments[0] = ScHomeFragment()
            pageAdapter.notifyItemChanged(0)
        }
    }

    override fun initView() {
        setClickListeners(R.id.linearLayout_fans, R.id.linearLayout_shop,
                R.id.relativeLayout_message, R.id.linearLayout_status, R.id.linearLayout_me)

        // Swiping is off, so pages change only through setCurrentItem in onClicked and
        // onBackPressed.
        viewPager.isUserInputEnabled = false
        // A limit above the four pages keeps every page alive once it has been created, so
        // switching tabs does not recreate them.
        viewPager.offscreenPageLimit = 5
        viewPager.adapter = pageAdapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Every icon and label is reset to grey before the selected one is highlighted.
                // Positions 0 and 3 get a dark bottom bar and white text; 1 and 2 get a white bar
                // and dark text.
                val isDarkBg = position == 0 || position == 3
                imageView_status.setImageResource(R.drawable.icon_nav_status_grey)
                imageView_fans.setImageResource(R.drawable.icon_nav_fans_grey)
                imageView_shop.setImageResource(R.drawable.icon_nav_shop_grey)
                imageView_me.setImageResource(R.drawable.icon_nav_me_grey)
                textView_status.setTextColor(AppUtils.getColor2(R.color.grey_97a4b6))
                textView_fans.setTextColor(AppUtils.getColor2(R.color.grey_97a4b6))
                textView_me.setTextColor(AppUtils.getColor2(R.color.grey_97a4b6))
                textView_shop.setTextColor(AppUtils.getColor2(R.color.grey_97a4b6))
                val id = when (position) {
                    0 -> {
                        imageView_status.setImageResource(R.drawable.icon_nav_status_white)
                        R.id.textView_status
                    }
                    1 -> {
                        imageView_fans.setImageResource(R.drawable.icon_nav_fans_black)
                        R.id.textView_fans
                    }
                    2 -> {
                        imageView_shop.setImageResource(R.drawable.icon_nav_shop_black)
                        R.id.textView_shop
                    }
                    3 -> {
                        imageView_me.setImageResource(R.drawable.icon_nav_me_white)
                        R.id.textView_me
                    }
                    else -> R.id.textView_status
                }
                linearLayout_bottom.setBackgroundColor(
                    if (isDarkBg) ContextCompat.getColor(this@ScHomeActivity, R.color.grey_2c2c34) else Color.WHITE
                )
                // Pages 1 and 2 get white status and navigation bars with dark icons. Pages 0 and
                // 3 get a dark navigation bar with light icons, plus a fully transparent status
                // bar (color 0) on page 0 and black_161619 on page 3.
                if (position == 1 || position == 2) {
                    val drawable = ColorDrawable(Color.WHITE)
                    val builder = SystemBars.with(this@ScHomeActivity)
                    builder.statusBarLight = true
                    builder.statusBarBackground = drawable
                    if (!builder.statusBarFallbackSet) {
                        builder.statusBarFallback = drawable
                    }
                    builder.statusBarFallback = drawable
                    builder.statusBarFallbackSet = true
                    builder.statusBarFitWindow = false
                    builder.navigationBarBackground = drawable
                    if (!builder.navigationBarFallbackSet) {
                        builder.navigationBarFallback = drawable
                    }
                    builder.navigationBarFallback = drawable
                    builder.navigationBarFallbackSet = true
                    builder.navigationBarLight = true
                    builder.build().apply()
                } else {
                    val navigationDrawable =
                        ColorDrawable(ContextCompat.getColor(this@ScHomeActivity, R.color.grey_2c2c34))
                    val statusDrawable = ColorDrawable(
                        if (position == 0) 0 else ContextCompat.getColor(this@ScHomeActivity, R.color.black_161619)
                    )
                    val builder = SystemBars.with(this@ScHomeActivity)
                    builder.statusBarLight = false
                    builder.statusBarBackground = statusDrawable
                    if (!builder.statusBarFallbackSet) {
                        builder.statusBarFallback = statusDrawable
                    }
                    builder.statusBarFallback = statusDrawable
                    builder.statusBarFallbackSet = true
                    builder.statusBarFitWindow = false
                    builder.navigationBarBackground = navigationDrawable
                    if (!builder.navigationBarFallbackSet) {
                        builder.navigationBarFallback = navigationDrawable
                    }
                    builder.navigationBarFallback = navigationDrawable
                    builder.navigationBarFallbackSet = true
                    builder.navigationBarLight = false
                    builder.build().apply()
                }
                // id comes from the when above and falls back to textView_status for any position
                // outside 0 to 3.
                findViewById<TextView>(id)?.setTextColor(
                    if (isDarkBg) Color.WHITE else ContextCompat.getColor(this@ScHomeActivity, R.color.black_1a1a1c)
                )
            }
        })

        val request = createRequest<com.galnonex.galnonex33.network.bean.ScShopAdBean>(this)
        request.withObservable(socoApis().getShopAd())
        // A null item shows nothing, and the empty second callback means a failed ad request shows
        // nothing either.
        request.withCallbacks({ item ->
            item?.let {
                // shopPic and closePic from the response are appended to this base as relative
                // paths. The system property stubs.shopAd.url replaces the base (e.g. by the
                // backend stand-in's file host).
                var url = System.getProperty("stubs.shopAd.url", "https://files.vendor.example/")
                // The two image loads run independently. Whichever finishes second sees the other
                // drawable already set and shows the dialog, so it appears once and only after
                // both images are ready. If either load never succeeds, no dialog is shown.
                var shopPic: Drawable? = null
                var closePic: Drawable? = null
                Glide
                    .with(this@ScHomeActivity)
                    .load(url + it.shopPic)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            shopPic = resource
                            closePic?.let {
                                ScAdDialogFragment(item, resource, it).show(supportFragmentManager, "ad")
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
                Glide
                    .with(this@ScHomeActivity)
                    .load(url + it.closePic)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            closePic = resource
                            shopPic?.let {
                                ScAdDialogFragment(item, it, resource).show(supportFragmentManager, "ad")
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }
        }, {})
        request.build().execute()
    }

    override fun onBackPressed() {
        if (viewPager.currentItem != 0) {
            if (viewPager.currentItem == 2) {
                // handled is null when fragments[2] is not an ScShopFragment, and then the back
                // press does nothing. It is false only when there is no web view history to go
                // back through.
                val handled = (fragments[2] as? ScShopFragment)?.let {
                    val webView = it.webView
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack()
                        true
                    } else {
                        false
                    }
                }
                if (handled == false) {
                    viewPager.setCurrentItem(0, false)
                }
            } else if (viewPager.currentItem != 0) {
                viewPager.setCurrentItem(0, false)
            }
        } else {
            // Worked example: presses at t and t+800 give a difference of 800, which lies in 1
            // until 2000, so the app exits. Presses 2500 ms apart only toast. Every press records
            // its time, so the next press is always measured against the latest one.
            val now = System.currentTimeMillis()
            // Exit only on a second back press within two seconds
            if (now - lastBackPressTime in 1L until 2000L) {
                // Cleared just before the default back handling finishes the activity.
                SessionCache.isLoggedOut = false
                super.onBackPressed()
            } else {
                ViewUtils.showToastResource(R.string.double_click_to_exit)
            }
            lastBackPressTime = now
        }
    }

    override fun onClicked(view: View) {
        when (view.id) {
            R.id.linearLayout_status, R.id.linearLayout_fans, R.id.linearLayout_me, R.id.linearLayout_shop -> {
                // While SessionCache.isLoaded is true, tapping the fans tab shows the
                // fozen_account toast instead of switching pages.
                if (view.id == R.id.linearLayout_fans && SessionCache.isLoaded) {
                    ViewUtils.showToastResource(R.string.fozen_account)
                } else {
                    val position = when (view.id) {
                        R.id.linearLayout_fans -> 1
                        R.id.linearLayout_me -> 3
                        R.id.linearLayout_shop -> 2
                        else -> 0
                    }
                    // Tapping the current tab again refreshes its page instead of reselecting it.
                    if (viewPager.currentItem != position) {
                        viewPager.setCurrentItem(position, false)
                    } else {
                        (fragments[position] as? Refreshable)?.refresh()
                    }
                }
            }
            R.id.relativeLayout_message -> {
                // The message button opens ScNotificationActivity and does not change the current
                // page.
                openActivity(ScNotificationActivity::class.java)
            }
        }
    }
}
