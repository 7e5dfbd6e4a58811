/*
 * Builds the function that each share-sheet button passes through. It sets the button's width,
 * shows or hides the button by isEnabled, and installs a DismissClickListener holding the action,
 * dialog and post.
 */
package com.galnonex.galnonex33.social.util

import android.view.View
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.utils.select
import com.galnonex.galnonex33.social.bean.ScPostBean

private class ShareButtonSetter(
    private val buttonWidth: Int,
    private val dialog: CocoaDialog,
    private val postBean: ScPostBean
) : (View, Boolean, ((ScPostBean) -> Unit)?) -> Unit {
    override fun invoke(view: View, isEnabled: Boolean, onClick: ((ScPostBean) -> Unit)?) {
        view.apply {
            // The view must already have layout params.
            layoutParams.width = buttonWidth
            visibility = select(isEnabled, View.VISIBLE, View.GONE)
            setOnClickListener(DismissClickListener(onClick, dialog, postBean))
        }
    }
}

/** The setter of the share sheet's buttons, for columns of buttonWidth. */
fun shareButtonSetter(
    buttonWidth: Int,
    dialog: CocoaDialog,
    postBean: ScPostBean
): (View, Boolean, ((ScPostBean) -> Unit)?) -> Unit = ShareButtonSetter(buttonWidth, dialog, postBean)
