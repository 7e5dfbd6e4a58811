package com.galnonex.galnonex33.activity

import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import com.galnonex.lib.ui.DialogBuilder
import java.io.File

/**
 * Confirm button of the settings dialogs: type 1 clears the app's cache folders and shows the new
 * size, type 0 signs out (the stored token and the cached user and vehicle are dropped, then the
 * log-in screen opens).
 */
class SettingsDialogListener(val activity: ScSettingsActivity, val type: Int) :
    DialogBuilder.OnButtonClickListener {

    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
        dialog?.dismiss()
        if (type == 1) {
            clearFolder(activity.cacheDir)
            clearFolder(activity.externalCacheDir)
            activity.updateCacheSize()
        } else {
            SessionCache.user = null
            SessionCache.device = null
            AppUtils.logout(activity)
        }
    }

    private fun clearFolder(folder: File?) {
        folder?.listFiles()?.forEach { it.deleteRecursively() }
    }
}
