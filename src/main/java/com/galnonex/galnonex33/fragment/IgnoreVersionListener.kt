package com.galnonex.galnonex33.fragment

import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.SharedPrefsUtils

/**
 * "Ignore" button of the update dialog (UpdateChecker): remembers under key ("version_update" +
 * version number) that this version is not to be offered again, and closes the dialog.
 */
class IgnoreVersionListener(private val key: String, private val buttonId: Int) : DialogBuilder.OnButtonClickListener {
    override fun onButtonClick(dialog: CocoaDialog, buttonId: Int) {
        SharedPrefsUtils.prefs.edit().putBoolean(key, true).apply()
        dialog.dismiss()
    }
}
