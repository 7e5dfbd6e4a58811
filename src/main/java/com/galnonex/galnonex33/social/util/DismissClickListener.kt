/*
 * Runs the optional callback with the stored post and then dismisses the dialog, so a null
 * callback makes a click only close it.
 */
package com.galnonex.galnonex33.social.util

import android.view.View
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.galnonex33.social.bean.ScPostBean

class DismissClickListener(
    val callback: ((ScPostBean) -> Unit)?, val dialog: CocoaDialog,
    val postBean: ScPostBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        callback?.invoke(postBean)
        dialog.dismiss()
    }
}
