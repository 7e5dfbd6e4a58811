/*
 * Makes the report reason toggles act as a single choice. Checking one toggle unchecks the others
 * and records its title as the report content, and unchecking clears the report content. The
 * reason layout shows only while the last toggle in the list is checked, and the submit button
 * state is refreshed after every change.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.R

/** 选择举报项目 */
class ReasonCheckedListener(
    val activity: ScReportActivity,
    val title: String
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            activity.toggleButtons.forEach {
                if (it != buttonView) {
                    it.isChecked = false
                }
            }
            activity.reportContent = title
        } else {
            activity.reportContent = null
        }
        (activity.findCachedViewById(R.id.linearLayout_reason) as LinearLayout).visibility =
            select(
                activity.toggleButtons[activity.toggleButtons.size - 1].isChecked,
                View.VISIBLE,
                View.GONE
            )
        activity.updateSubmitButton()
    }

}
