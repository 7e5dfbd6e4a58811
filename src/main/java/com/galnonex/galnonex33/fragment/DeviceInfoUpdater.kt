/*
 * Fills the home screen's device panel from a device-info response. On success it stores the
 * response in SessionCache, starts a reverse geocode whose ReverseGeoCodeListener later fills the
 * location row, and sets the signal icons, battery and range text, the lock or power state and the
 * warning banner. onComplete stops the swipe-refresh spinner. Every view lookup goes through
 * fragment.requireView(), which throws if the fragment has no view, so both callbacks expect the
 * fragment's view to exist when they run.
 */
package com.galnonex.galnonex33.fragment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.network.ResponseCallback
import com.galnonex.lib.ui.SocoSwipeRefreshLayout
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean
import com.galnonex.galnonex33.util.SessionCache
import app.map.GeoCodeHelper

class DeviceInfoUpdater(private val fragment: ScHomeFragment) : ResponseCallback<Any?>() {
    override fun onComplete() {
        val swipeRefreshLayout = fragment.requireView().findViewById<SocoSwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setRefreshing(false)
    }

    override fun onSuccess(o: Any?) {
        val resp = o as ScDeviceInfoBean?
        if (resp == null) {
            val linearLayout = fragment.requireView().findViewById<RelativeLayout>(R.id.linearLayout_location)
            linearLayout.setClickable(false)
            return
        }
        // The response is cached before the geocode starts, so other code sees the new device info
        // while the address is still pending.
        SessionCache.deviceInfo = resp
        // The listener receives this same bean, so a tap on the location row acts on the data that
        // produced the address.
        GeoCodeHelper.reverseGeoCode(resp.latitude, resp.longitude, ReverseGeoCodeListener(fragment, resp))
        fragment.requireView().findViewById<TextView>(R.id.textView_gps).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            ScHomeFragment.getSignalIconByStrength(resp.gps),
            0
        )

        fragment.requireView().findViewById<TextView>(R.id.textView_gsm).setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            ScHomeFragment.getSignalIconByLevel(resp.gsm),
            0
        )
        fragment.requireView().findViewById<TextView>(R.id.textView_batteryPercent).text = resp.nowElec.toString()
        fragment.requireView().findViewById<TextView>(R.id.textView_distance).text = resp.endurance.toString()
        val deviceBean = SessionCache.device
        // Devices with isCanLock "1" show lock icons: powerStatus 0 gives the red lock with the
        // "unlock" label, and any other value gives the green lock with "lock". Other devices show
        // the power off or on icon and label instead.
        if (deviceBean != null && deviceBean.isCanLock.equals("1")) {
            fragment.requireView().findViewById<ImageView>(R.id.imageView_power).setImageResource(if (resp.powerStatus == 0) R.drawable.icon_lock_red else R.drawable.icon_lock_green)
            fragment.requireView().findViewById<TextView>(R.id.textView_power).setText(if (resp.powerStatus == 0) R.string.unlock else R.string.lock)
        } else {
            fragment.requireView().findViewById<ImageView>(R.id.imageView_power).setImageResource(if (resp.powerStatus == 0) R.drawable.icon_power_off else R.drawable.icon_power_on)
            fragment.requireView().findViewById<TextView>(R.id.textView_power).setText(if (resp.powerStatus == 0) R.string.power_off else R.string.power_on)
        }
        // The threshold is inclusive: nowElec 19 paints the bar red, and 20 paints it green.
        fragment.requireView().findViewById<View>(R.id.view_batteryPercent).setBackgroundResource(if (resp.nowElec >= 20) R.drawable.bg_green_solid_8_radius else R.drawable.bg_red_solid_8_radius)
        val view = fragment.requireView().findViewById<View>(R.id.view_batteryPercent)
        view.post(androidx.constraintlayout.motion.widget.a_2(fragment, resp))
        // The warning banner is only updated while fragment.warningShown is false. Status 0 fades
        // it out, and any other status fades it in.
        if (!fragment.warningShown) {
            if (resp.status == 0) {
                ViewUtils.fadeOut(fragment.requireView().findViewById<RelativeLayout>(R.id.relativeLayout_warning))
            } else {
                ViewUtils.fadeIn(fragment.requireView().findViewById<RelativeLayout>(R.id.relativeLayout_warning))
            }
            // A null or empty title shows as blank text and hides the title view.
            fragment.requireView().findViewById<TextView>(R.id.textView_warningTitle).setText(if (TextUtils.isEmpty(resp.title)) "" else resp.title)
            fragment.requireView().findViewById<TextView>(R.id.textView_warningTitle).setVisibility(if (TextUtils.isEmpty(resp.title)) View.GONE else View.VISIBLE)
            fragment.requireView().findViewById<TextView>(R.id.textView_active).setVisibility(View.GONE)
            fragment.requireView().findViewById<TextView>(R.id.textView_warningMessage).setText(resp.statusDesc)
        }
    }

    companion object {
        const val ZERO = 0
    }
}
