package com.galnonex.galnonex33.activity

import com.galnonex.galnonex33.network.bean.ScProvinceBean
import app.network.ResponseCallback

/** Keeps the provinces of the address picker (ScActiveActivity) and opens the picker with them. */
class ProvincesCallback(private val activity: ScActiveActivity) : ResponseCallback<ArrayList<ScProvinceBean>?>() {
    override fun onSuccess(provinces: ArrayList<ScProvinceBean>?) {
        if (provinces.isNullOrEmpty()) return
        activity.provinceList.clear()
        activity.provinceList.addAll(provinces)
        activity.showProvinces(activity.provinceList)
    }
}
