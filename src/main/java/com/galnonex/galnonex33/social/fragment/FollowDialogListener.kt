package com.galnonex.galnonex33.social.fragment

import android.content.Context
import callback.ResultCallback
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.network.RequestListener
import com.galnonex.galnonex33.social.activity.ScSocialProfileActivity
import app.dialog.DialogFactory
import app.dialog.DialogFactory.OptionCallback

internal class FollowDialogListener(
    private val options: Array<String>,
    private val requestContext: RequestListener,
    private val context: Context,
    private val userId: Long,
    private val callBack: ResultCallback<*>,
) : OptionCallback<Any?> {
    override fun onOptionSelected(dialog: CocoaDialog?, option: Any?) {
        // Only the first option sends a follow request. Any other option just closes the dialog
        // without a request.
        if (option as String? == options[0]) {
            // The loading dialog is shown before the request starts and is handed to it.
            // FocusCallback receives the user id and the caller's callback.
            ScSocialProfileActivity.focusUser(
                requestContext,
                DialogFactory.showLoadingDialog(context),
                userId.toString(),
                FocusCallback(requestContext, userId, callBack),
            )
        }
    }
}
