/*
 * Handles the server reply to a notification-switch change. Success stores the new value on the
 * cached user; failure shows a message and flips the switch back.
 */
package com.galnonex.galnonex33.activity

import android.text.TextUtils
import android.widget.CompoundButton
import app.network.ResponseCallback
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import java.io.IOException

class WarnPushCallback(val button: CompoundButton, val uncheck: Boolean) : ResponseCallback<Any?>() {
    override fun onError(e: Throwable?) {
        val message: String? = if (e == null) {
            AppUtils.getString(R.string.error)
        } else if (e is IOException) {
            AppUtils.getString(R.string.bad_network)
        } else {
            e.message
        }
        if (!TextUtils.isEmpty(message)) {
            ViewUtils.showToastMessage(message)
        }
        // Restores the switch to the state it had before the change, so uncheck true leaves it
        // unchecked.
        button.isChecked = !uncheck
    }

    override fun onSuccess(you: Any?) {
        val message = you as String?
        SessionCache.user?.isWarnPush = if (uncheck) 1 else 0
    }
}
