/*
 * Shows a banner carousel with a page indicator and two buttons. One button opens QR scanning or,
 * when logged out, the code login; the other continues without an account. The adapter is made on
 * first use in initView and then reused. Each onResume requests the banner list again with a
 * loading dialog and, on success, replaces the adapter data and reattaches the indicator.
 */
package com.galnonex.galnonex33.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.getColor
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity
import com.galnonex.galnonex33.activity.ScScanQRActivity
import com.galnonex.galnonex33.network.bean.ScHomeBannerBean
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

class ScBannerFragment : ScBaseFragment() {
    /**
     * Lazy, so one adapter with its click listener lasts across repeated onResume calls; the
     * listener is given the adapter itself.
     */
    private val adapter: BannerAdapter by lazy {
        BannerAdapter().apply { setOnItemClickListener(BannerItemClickListener(this)) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen fetches again; a null result leaves the
        // current pages in place.
        createRequest<List<ScHomeBannerBean>>().apply {
            applyDialog(loadingDialog)
            withObservable(socoApis().getHomeBanners())
            withCallbacks({ data ->
                data?.apply {
                    adapter.setNewData(this)
                    // The indicator is attached again after each data replacement.
                    indicatorView.setupWithViewPager(viewPager)
                }
            })
            build().execute()
        }
    }

    override fun initView(view: View) {
        bindClicks(R.id.textView_bind, R.id.textView_experience)
        viewPager
            .setAdapter(adapter)
        indicatorView
            .apply {
                // The indicator gets two colors and the dp9 size; f and g share one lookup, and e
                // reads the same size again.
                a!!.a = 0
                a!!.c = getColor(R.color.white_transparent_37)
                a!!.d = getColor(R.color.white)
                getDimensionPixelSize(R.dimen.dp9).also {
                    a!!.f = it
                    a!!.g = it
                }
                a!!.e = getDimensionPixelSize(R.dimen.dp9)
            }
    }

    override fun onViewClicked(view: View) {
        if (view.id == R.id.textView_bind) {
            // The login check picks the target screen; when logged out, the login screen also gets
            // ScHomeActivity's class under intent_key3.
            Intent(view.context, if (AppUtils.isLoggedIn()) ScScanQRActivity::class.java else ScLoginByCodeActivity::class.java)
                .apply {
                    if (!AppUtils.isLoggedIn()) {
                        putExtra("intent_key3", ScHomeActivity::class.java)
                    }
                }.also { startActivity(it) }
        } else if (view.id == R.id.textView_experience) {
            // The flag is set before the broadcast, so receivers of ACTION_STATUS_CHANGED with
            // intent_key0 set to 3 already find it set.
            SessionCache.isLoggedOut = true
            AppInfo.application.sendBroadcast(Intent("ACTION_STATUS_CHANGED").putExtra("intent_key0", 3))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_banner
    }
}

/** The banner pages: each row is the ImageView of item_home_banner showing bannerImg. */
class BannerAdapter : BaseQuickAdapter<ScHomeBannerBean, BaseViewHolder>(R.layout.item_home_banner) {
    /**
     * The item layout's root must be an ImageView for this cast; each image comes from a fixed
     * base address plus bannerImg and is center-cropped.
     */
    override fun convert(helper: BaseViewHolder, item: ScHomeBannerBean) {
        Glide.with(helper.itemView.context)
            .load("https://cdn.example/${item.bannerImg}")
            .centerCrop()
            .into(helper.itemView as ImageView)
    }
}
