package com.galnonex.galnonex33.fragment

import android.view.View
import androidx.fragment.app.DialogFragment

/** Dismisses the dialog fragment (ScAdDialogFragment, ScShareVehicleHistoryFragment) it was made for. */
class DismissClickListener(private val dialog: DialogFragment, private val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every actionId dismisses the same way; 0 acts like any other value.
        when (actionId) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
