/*
 * Serves as one click handler for four unrelated targets. Each public constructor fixes an index
 * that tells onClick which cast and action to run: click a toggle button, dismiss a dialog, hide
 * the mood preview, or open the image picker for a report.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import android.widget.ToggleButton
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.galnonex33.social.util.ScVideoCache

/** 按 [index] 区分的点击事件 */
class ClickActionListener private constructor(
    val target: Any,
    val index: Int
) : View.OnClickListener {

    constructor(activity: ScReportActivity) : this(target = activity, index = 3)
    constructor(toggleButton: ToggleButton) : this(target = toggleButton, index = 0)
    constructor(dialog: CocoaDialog) : this(target = dialog, index = 1)
    constructor(activity: ScPostMoodActivity) : this(target = activity, index = 2)

    override fun onClick(v: View) {
        when (index) {
            0 -> {
                (target as ToggleButton).performClick()
            }
            1 -> {
                (target as CocoaDialog).dismiss()
            }
            2 -> {
                (target as ScPostMoodActivity).hidePreview()
            }
            else -> {
                // Only the report constructor sets index 3, which reaches this branch; the tapped
                // view is stored on the activity before the picker opens.
                val activity = target as ScReportActivity
                activity.selectedImageView = v
                ScVideoCache.showImagePicker(activity, activity.imagePicker)
            }
        }
    }

}
