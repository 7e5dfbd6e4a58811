package com.galnonex.galnonex33.activity

import com.galnonex.lib.ui.SocoPickerView
import com.galnonex.galnonex33.network.bean.ScCityBean

/** Picking a city loads its areas into the address picker. */
class CitySelectListener(private val activity: ScActiveActivity) : SocoPickerView.ItemSelectionListener<ScCityBean> {
    override fun onItemSelected(index: Int, item: ScCityBean) {
        activity.loadAreas(item.cityid)
    }
}
