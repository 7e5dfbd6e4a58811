package com.galnonex.lib.network

import android.app.Dialog
import com.galnonex.lib.utils.LoadingDialogTask
import com.galnonex.lib.utils.SocoHandlerUtil

/**
 * Holds the dialog set by SocoRequest. With no dialog, showDialog and dismissDialog do nothing.
 */
abstract class RequestCallback<T> {
    var dialog: Dialog? = null
        set(dialog) {
            field = dialog
        }

    open fun dismissDialog() {
        // Reads the field once so the posted task keeps the dialog present at call time.
        val current = dialog
        if (current != null) SocoHandlerUtil.mainHandler.post(
            LoadingDialogTask(
                current, 1
            )
        )
    }

    open fun showDialog() {
        val current = dialog
        if (current != null) SocoHandlerUtil.mainHandler.post(
            LoadingDialogTask(current, 0)
        )
    }

    /**
     * The listener for a successful network response.
     */
    abstract fun onSuccess(response: T?)

    /**
     * The listener for a failed network response.
     *
     * @param error the error
     */
    abstract fun onError(error: Throwable)
}
