/*
 * Function object that cancels its dialog when invoked.
 */
package com.galnonex.lib.utils

import android.app.Dialog

internal class CancelLoadingDialogAction(val dialog: Dialog): () -> Unit{
    override fun invoke() {
        dialog.cancel()
    }
}
