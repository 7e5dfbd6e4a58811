/*
 * Receives the reverse-geocode result started by DeviceInfoUpdater and fills the location row. It
 * shows the address, or a "no positioning data" string when the result or its address is null or
 * empty.
 */
package com.galnonex.galnonex33.fragment

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ClickActionListener
import com.galnonex.galnonex33.network.bean.ScDeviceInfoBean

class ReverseGeoCodeListener(private val fragment: ScHomeFragment, private val bean: ScDeviceInfoBean) : OnGetGeoCoderResultListener {
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        var address: String? = null
        if (result != null) {
            address = result.address
        }
        val textView = fragment.requireView().findViewById<TextView>(R.id.textView_location)
        textView.text = if (TextUtils.isEmpty(address)) {
            fragment.getString(R.string.no_positioning_data_available)
        } else {
            address
        }
        val linearLayout = fragment.requireView().findViewById<RelativeLayout>(R.id.linearLayout_location)
        // Setting a listener also makes the row clickable again after a null device response
        // disabled it. The address falls back to an empty string here.
        linearLayout.setOnClickListener(ClickActionListener(fragment, bean, address ?: ""))
    }

    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult) { }
}
