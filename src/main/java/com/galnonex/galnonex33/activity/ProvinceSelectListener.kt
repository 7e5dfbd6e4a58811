package com.galnonex.galnonex33.activity

import com.galnonex.lib.ui.SocoPickerView
import com.galnonex.galnonex33.network.bean.ScProvinceBean

/** Picking a province loads its cities (and through them the areas) into the address picker. */
class ProvinceSelectListener(private val activity: ScActiveActivity) : SocoPickerView.ItemSelectionListener<ScProvinceBean> {
    override fun onItemSelected(index: Int, item: ScProvinceBean) {
        activity.loadCities(item.provinceid)
    }
}
