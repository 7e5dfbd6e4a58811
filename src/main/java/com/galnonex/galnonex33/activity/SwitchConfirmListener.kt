package com.galnonex.galnonex33.activity

import android.widget.CompoundButton
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder

/**
 * Buttons of the "turn off vehicle warnings?" confirmation in settings. Built as (button, activity)
 * it is the cancel button: the switch goes back on without a request. Built as (activity, button)
 * it is the confirm button: the switch's off state is saved.
 */
class SwitchConfirmListener private constructor(
    val activity: ScSettingsActivity,
    val button: CompoundButton,
    private val confirm: Boolean,
) : DialogBuilder.OnButtonClickListener {

    constructor(button: CompoundButton, activity: ScSettingsActivity) : this(activity, button, false)

    constructor(activity: ScSettingsActivity, button: CompoundButton) : this(activity, button, true)

    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
        dialog?.dismiss()
        if (confirm) {
            activity.saveWarnPush(button, false)
        } else {
            // Detached while restoring, so putting the switch back sends nothing.
            button.setOnCheckedChangeListener(null)
            button.isChecked = true
            button.setOnCheckedChangeListener(activity)
        }
    }
}
