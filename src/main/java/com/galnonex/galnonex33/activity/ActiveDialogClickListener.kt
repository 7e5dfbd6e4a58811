/*
 * Handles the two buttons of the province/city/area picker dialog in ScActiveActivity, chosen by
 * the mode given at construction. Mode 0 only closes the dialog. Any other mode checks the three
 * pickers in order and either shows a toast naming the first empty one or copies all three
 * selections into the activity, writes them into textView_city and closes the dialog.
 */
package com.galnonex.galnonex33.activity

import android.view.View
import android.widget.TextView
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import java.text.MessageFormat

/**
 * One instance is created per button, and mode picks the behaviour: 0 cancels, and every other
 * value confirms.
 */
class ActiveDialogClickListener(private val activity: ScActiveActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            // 关闭选择弹窗
            0 -> {
                activity.pickerDialog?.dismiss()
            }

            // 确认所选省市区
            else -> if (activity.provincePicker?.selectedItem == null) {
                ViewUtils.showToastMessage("请选择省份")
            } else if (activity.cityPicker?.selectedItem == null) {
                ViewUtils.showToastMessage("请选择城市")
            } else if (activity.areaPicker?.selectedItem == null) {
                ViewUtils.showToastMessage("请选择区县")
            } else {
                // These run only after all three selections proved non-null, so the activity's
                // fields are never set from a partial choice.
                activity.selectedProvince = activity.provincePicker?.selectedItem
                activity.selectedCity = activity.cityPicker?.selectedItem
                activity.selectedArea = activity.areaPicker?.selectedItem
                // Joins the names with no separator, for example province 广东, city 深圳, area 南山
                // gives 广东深圳南山. The area is left out when its name equals the city name, so city
                // 北京 with area 北京 shows only the province and the city.
                activity.findViewById<TextView>(R.id.textView_city).text =
                        MessageFormat.format("{0}{1}{2}",
                                if (activity.selectedProvince != null) activity.selectedProvince!!
                                        .province
                                else "",
                                if (activity.selectedCity != null) activity.selectedCity!!
                                        .city
                                else "",
                                if ((activity.selectedArea != null) && ((activity.selectedArea!!
                                                .area
                                                != (if (activity.selectedCity != null) activity.selectedCity!!
                                                .city
                                        else null))))
                                    activity.selectedArea?.area
                                else "")
                activity.pickerDialog?.dismiss()
            }
        }
    }
}
