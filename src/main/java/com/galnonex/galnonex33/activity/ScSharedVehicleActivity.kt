/*
 * Shows the vehicles other accounts have shared with the user as pages in a ViewPager2, one card
 * per share. initView loads the share list into shareAdapter, and each card's convert then fetches
 * that device's details. The details are cached in deviceDetails and drawn by bindVehicleItem and
 * bindLockState. Every async result checks SharedViewHolder.deviceNo before touching views,
 * because a holder may be reused for another device before its request returns.
 */
package com.galnonex.galnonex33.activity

import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.view.updateLayoutParams
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.activity.ClickHandler as UnlockClickListener
import com.galnonex.lib.utils.ClickHandler
import com.galnonex.lib.utils.setViewGone
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.fragment.ScHomeFragment
import com.galnonex.galnonex33.network.bean.ScShareStatusBean
import com.galnonex.galnonex33.network.bean.ScSharedDeviceBean
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.loadImageUriById
import com.galnonex.galnonex33.util.withCallbacks
import app.map.GeoCodeHelper as GeoCoder
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.roundToInt

class ScSharedVehicleActivity : ScBaseActivity() {

    /**
     * Latest details per device number, written by each detail request's success callback. An
     * entry lets a rebound card draw at once instead of showing the spinner.
     */
    val deviceDetails = hashMapOf<String, ScSharedDeviceBean>()

    /**
     * Lazy, so the adapter is created when initView first assigns it to the pager.
     */
    val shareAdapter by lazy {
        object : BaseQuickAdapter<ScShareStatusBean, SharedViewHolder>(R.layout.item_shared_vehicle) {
            override fun convert(holder: SharedViewHolder, item: ScShareStatusBean) {
                // Set before any request starts, so later callbacks can tell whether this holder
                // still shows the same device.
                holder.deviceNo = item.deviceNo
                val deviceNo = item.deviceNo
                holder.setText(R.id.textView_carType, item.carName)
                    .loadImageUriById(R.id.imageView_vehicle, "https://file.example/${item.carImg}".toUri())
                    .setText(R.id.textView_owner, "共享方账号：${item.userName}")

                // Without cached details the card shows only an animated loading view. With them
                // it is drawn immediately, and the request below refreshes it anyway.
                if (deviceDetails[deviceNo] == null) {
                    val loadingAnim = AnimationUtils.loadAnimation(this@ScSharedVehicleActivity, R.anim.loading_animation)
                    holder.getView<View>(R.id.loadingView).apply {
                        visibility = View.VISIBLE
                        startAnimation(loadingAnim)
                    }
                } else {
                    bindVehicleItem(holder, item, deviceDetails[deviceNo]!!)
                }

                // Runs on every bind, so scrolling back to a card always refetches. A null result
                // leaves the cache and card untouched.
                createRequest().withObservable(getSharedInstance().getSharedDeviceCache(deviceNo)).withCallbacks(
                    onSuccess = { it?.let {
                        deviceDetails[deviceNo] = it
                        if (holder.deviceNo == deviceNo) {
                            bindVehicleItem(holder, item, it)
                        }
                    } },
                    onComplete = { if (holder.deviceNo == deviceNo) holder.getView<View>(R.id.loadingView).run {
                        clearAnimation()
                        visibility = View.GONE
                    } }
                ).build().execute()
            }
        }
    }

    override fun getLayoutId() = R.layout.activty_shared_vehicle

    override fun requiresLogin() = true

    override fun initView() {
        findViewById<ViewPager2>(R.id.viewPager).adapter = shareAdapter
        // A null or empty list hides the vehicle area and shows the empty-state text. The count
        // text is set only for a non-null list, e.g. one share gives "(1/2)".
        createRequest().withLoadingDialog(loadingDialog).withObservable(getSharedInstance().getSharedCars()).withCallbacks(
            onSuccess = {
                shareAdapter.setNewData(it)
                findViewById<View>(R.id.linearLayout_vehicle).visibility = if (it.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
                findViewById<View>(R.id.textView_noVehicle).visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
                if (it != null) {
                    findViewById<TextView>(R.id.textView_count).text = "共享车辆(${it.size}/2)"
                }
            }
        ).build().execute()
    }

    /**
     * Fills a card from fetched details. It is called from convert for cached or freshly loaded
     * data, so it may run twice per bind.
     */
    private fun bindVehicleItem(
        helper: SharedViewHolder,
        shareStatusBean: ScShareStatusBean,
        bean: ScSharedDeviceBean
    ) {
        helper.getView<TextView>(R.id.textView_temperature).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, ScHomeFragment.getSignalIconByStrength(bean.gps), 0)
        helper.getView<TextView>(R.id.textView_signal).setCompoundDrawablesWithIntrinsicBounds(
            0, 0, ScHomeFragment.getSignalIconByLevel(bean.gsm), 0)

        helper.getView<TextView>(R.id.textView_power).text = bean.nowElec.toString()
        helper.getView<TextView>(R.id.textView_mileage).text = bean.endurance.toString()

        bindLockState(helper, bean)

        // A non-zero status shows the warning panel and also skips the location lookup below. The
        // warning title is hidden when it is null or blank.
        helper.setVisible(R.id.consl_panel, bean.status != 0)
        if (bean.status != 0) {
            helper.setText(R.id.textView_warningTitle, bean.title)
                .setViewGone(R.id.textView_warningTitle,
                    bean.title.isNullOrBlank())
                .setText(R.id.textView_warning_content, bean.statusDesc)
                .getView<View>(R.id.imageView_closeWarning).setOnClickListener(
                    ClickHandler(helper))
        }

        // Reverse geocoding runs only with both coordinates present and status 0. Otherwise the
        // card shows the no-positioning text.
        if (bean.latitude != null && bean.longitude != null && bean.status == 0) {
            GeoCoder.reverseGeoCode(
                bean.latitude,
                bean.longitude,
                object : OnGetGeoCoderResultListener {
                    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) {
                    }

                    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
                        // The geocode answer arrives later, so it is applied only if the holder
                        // still shows the same device. A null result or an empty address falls
                        // back to the no-positioning text.
                        if (helper.deviceNo == shareStatusBean.deviceNo) {
                            val address = result?.address
                            helper.setText(
                                R.id.textView_curLocation,
                                if (TextUtils.isEmpty(address)) getString(R.string.no_positioning_data_available) else address
                            )
                        }
                    }
                }
            )
        } else {
            helper.setText(
                R.id.textView_curLocation,
                getString(R.string.no_positioning_data_available)
            )
        }
    }

    /**
     * powerStatus 0 gives the red icon and the unlock label. Any other value gives the green icon
     * and the lock label.
     */
    fun bindLockState(helper: SharedViewHolder, deviceBean: ScSharedDeviceBean) {
        with (helper.getView<ImageView>(R.id.imageView_lock)) {
            setImageResource(if (deviceBean.powerStatus == 0) R.drawable.icon_lock_red else R.drawable.icon_lock_green)
        }
        with (helper.getView<TextView>(R.id.textView_lockDesc)) {
            text = getString(if (deviceBean.powerStatus == 0) R.string.unlock else R.string.lock)
        }
        helper.getView<View>(R.id.linearLayout_unlock).setOnClickListener(
            UnlockClickListener(this, helper))

        with (helper.getView<View>(R.id.view_blue1)) {
            setBackgroundResource(
                if (deviceBean.nowElec >= 20) R.drawable.bg_green_solid_8_radius
                else R.drawable.bg_red_solid_8_radius
            )
            // Posted so the layout params are read after the view has been laid out.
            post { helper.getView<View>(R.id.view_blue2).run {
                // The original width is saved in the view's tag on the first pass, so later binds
                // scale from it rather than from an already shrunk width.
                val fullWidth = tag as? Int ?: layoutParams.width.also { tag = it }
                updateLayoutParams<LinearLayout.LayoutParams> {
                    // The view's width covers the uncharged share. For example, a full width of
                    // 200 and nowElec 30 give 200 × 70 / 100 = 140.
                    width = (fullWidth * (100 - deviceBean.nowElec!!) / 100f).roundToInt()
                }
            } }
        }
    }

    class SharedViewHolder(view: android.view.View) : BaseViewHolder(view) {
        /**
         * Marks which device the holder currently shows, and is compared in every async callback.
         */
        var deviceNo: String? = null
    }
}
