package com.galnonex.galnonex33.activity

/** Scrolls one picker of the address dialog (0 province, 1 city, 2 area) back to its first row. */
class ScrollToTopRunnable(private val activity: ScActiveActivity, private val which: Int) : Runnable {
    override fun run() {
        when (which) {
            0 -> activity.provincePicker?.setSelection(0)
            1 -> activity.cityPicker?.setSelection(0)
            else -> activity.areaPicker?.setSelection(0)
        }
    }
}
