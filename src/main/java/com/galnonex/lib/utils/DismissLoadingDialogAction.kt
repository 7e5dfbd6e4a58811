/*
 * Function object that dismisses its dialog; the loading task uses it to hide.
 */
package com.galnonex.lib.utils

import android.app.Dialog

internal class DismissLoadingDialogAction (val dialog: Dialog): () -> Unit{
    override fun invoke() {
        dialog.dismiss()
    }
}
