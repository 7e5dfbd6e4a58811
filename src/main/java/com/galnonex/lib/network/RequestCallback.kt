package com.galnonex.lib.network

import android.app.Dialog
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.lib.utils.LoadingDialogTask
import com.galnonex.lib.utils.SocoHandlerUtil

/**
 * Holds the dialog set by SocoRequest. With no dialog, showDialog and dismissDialog do nothing.
 * Every backend call answers with a ScBaseResponse, which this callback receives whole;
 * app.network.ResponseCallback unwraps it.
 */
abstract class RequestCallback<T : ScBaseResponse<*>?> {
    var dialog: Dialog? = null
        set(dialog) {
            field = dialog
        }

    open fun dismissDialog() {
        // Reads the field once so the posted task keeps the dialog present at call time.
        val current = dialog
        if (current != null) SocoHandlerUtil.getMainHandler().post(
            LoadingDialogTask(
                current, 1
            )
        )
    }

    open fun showDialog() {
        val current = dialog
        if (current != null) SocoHandlerUtil.getMainHandler().post(
            LoadingDialogTask(current, 0)
        )
    }

    /**
     * Runs once when the request is subscribed, before any response. Shows the dialog.
     */
    open fun onRequestStart() {
        showDialog()
    }

    /**
     * Runs once when the request ends, after its response or its error. Dismisses the dialog.
     */
    open fun onRequestEnd() {
        dismissDialog()
    }

    /**
     * The listener for a successful network response.
     */
    abstract fun onSuccess(response: T)

    /**
     * The listener for a failed network response.
     *
     * @param error the error
     */
    abstract fun onError(error: Throwable?)
}
