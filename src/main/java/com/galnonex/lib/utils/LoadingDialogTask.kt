/*
 * Shows or hides a loading dialog and keeps a count, so that overlapping users share one dialog.
 * ACTION_SHOW (0) shows the dialog and increments its count. Any other action decrements the
 * count, and dismisses the dialog only when the count would drop to zero. Both paths lock on the
 * dialog. For example, two shows give a count of 2; the first hide leaves 1 and the dialog stays
 * open; the second hide dismisses it and removes its entry.
 */
package com.galnonex.lib.utils

import android.app.Dialog

class LoadingDialogTask(val dialog: Dialog, val action: Int): Runnable{
    companion object{
        //显示dialog
        val ACTION_SHOW = 0
    }
    override fun run() {
        when(action){
            ACTION_SHOW -> {
                synchronized(dialog){
                    try {
                        ShowLoadingDialogAction(dialog).invoke();
                    } catch (e: Exception) {
                    }
                    // The count goes up even when show throws. A missing or non-positive entry
                    // restarts at 1.
                    LoadingDialogCounter.dialogCounts[dialog] = LoadingDialogCounter.dialogCounts[dialog]?.let {
                        if(it > 0){
                            return@let it +1
                        }else{
                            return@let 1
                        }
                    }?:1
                }
            }
            else -> {
                //关闭dialog
                synchronized(dialog){
                    val count = LoadingDialogCounter.dialogCounts[dialog]
                    if(count != null && count > 1){
                        LoadingDialogCounter.dialogCounts[dialog] = count -1
                    }else{
                        try {
                            DismissLoadingDialogAction(dialog).invoke()
                        } catch (e: Exception) {
                        }
                        LoadingDialogCounter.dialogCounts.remove(dialog)
                    }
                }
            }
        }
    }
}
