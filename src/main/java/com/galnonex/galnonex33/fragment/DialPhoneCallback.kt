/*
 * Dialog callback whose confirm action opens the phone dialer with the service number filled in,
 * without placing the call. Cancel does nothing.
 */
package com.galnonex.galnonex33.fragment

import android.content.Intent
import android.net.Uri
import com.galnonex.lib.utils.DialogUtils

class DialPhoneCallback(private val fragment: ScHomeFragment) : DialogUtils.DialogCallback {
    override fun onConfirm() {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"))
        fragment.startActivity(intent)
    }

    override fun onCancel() { }
}
