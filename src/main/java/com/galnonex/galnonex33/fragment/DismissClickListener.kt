package com.galnonex.galnonex33.fragment

import android.view.View

class DismissClickListener(private val dialog: ScAdDialogFragment, private val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every actionId dismisses the same way; 0 acts like any other value.
        when (actionId) {
            0 -> dialog.dismiss()
            else -> dialog.dismiss()
        }
    }
}
