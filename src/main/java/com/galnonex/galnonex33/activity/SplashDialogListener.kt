/*
 * Listens for a splash dialog button and exits the app through the activity, whatever the type
 * value and whichever button was pressed.
 */
package com.galnonex.galnonex33.activity

import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder

class SplashDialogListener(
    val activity: ScSplashActivity,
    val type: Int,
) : DialogBuilder.OnButtonClickListener {
    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
        when (type) {
            0 -> {
                activity.apply {
                    exitApp()
                }
            }
            else -> { // exit confirmed after disagreeing
                activity.apply {
                    exitApp()
                }
            }
        }
    }
}
