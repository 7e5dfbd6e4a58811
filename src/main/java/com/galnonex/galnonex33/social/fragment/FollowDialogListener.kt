package com.galnonex.galnonex33.social.fragment

import android.content.Context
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
    private val callBack: (Int) -> Unit,
) : OptionCallback<String> {
    override fun onOptionSelected(dialog: CocoaDialog, option: String) {
        // Only the first option (confirming "cancel follow") sends the unfollow request. Any other option just closes the dialog
        // without a request.
        if (option == options[0]) {
            // The loading dialog is shown before the request starts and is handed to it.
            // FocusRetryAction receives the user id and the caller's callback.
            ScSocialProfileActivity.cancelFocus(
                requestContext,
                DialogFactory.showLoadingDialog(context),
                userId.toString(),
                FocusRetryAction(requestContext, userId, callBack),
            )
        }
    }
}
