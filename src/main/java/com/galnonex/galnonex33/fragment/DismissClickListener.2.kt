package com.galnonex.galnonex33.fragment

import android.view.View

class DismissClickListener(
    private val fragment: ScShareVehicleHistoryFragment,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                fragment.dismiss()
            }

            else -> {
                fragment.dismiss()
            }
        }
    }
}
