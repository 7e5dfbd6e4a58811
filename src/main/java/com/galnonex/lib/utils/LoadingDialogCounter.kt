/*
 * Counts the outstanding show requests for each dialog; the show and hide runs of
 * LoadingDialogTask update this count.
 */
package com.galnonex.lib.utils

import android.app.Dialog
import java.util.concurrent.ConcurrentHashMap

class LoadingDialogCounter {
    companion object{
        //dialog显示计数器
        val dialogCounts: ConcurrentHashMap<Dialog, Int> = ConcurrentHashMap<Dialog, Int>()
    }

}
