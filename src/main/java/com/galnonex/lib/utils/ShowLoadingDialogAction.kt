/*
 * Function object that shows its dialog; the loading task calls it for shows.
 */
package com.galnonex.lib.utils

import android.app.Dialog

internal class ShowLoadingDialogAction(val dialog: Dialog): () -> Unit{
    override fun invoke() {
        dialog.show()
    }
}
