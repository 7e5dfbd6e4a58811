package com.galnonex.galnonex33.activity

import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder

/**
 * "Detail" button of the push-message dialog that ScBaseActivity shows: closes the dialog and
 * opens the message centre.
 */
class DetailClickListener(private val activity: ScBaseActivity) : DialogBuilder.OnButtonClickListener {
    override fun onButtonClick(dialog: CocoaDialog?, buttonId: Int) {
        dialog?.dismiss()
        activity.openActivity(ScNotificationActivity::class.java)
    }
}
