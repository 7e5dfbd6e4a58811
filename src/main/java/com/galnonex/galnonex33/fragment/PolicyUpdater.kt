/*
 * Picks a screen from the device's policy response. A null policy opens the activation screen.
 * Status "2" opens the activation-failed screen when the policy belongs to the logged-in user, and
 * otherwise shows a dialog offering to call customer service. Statuses "0", "1", "" and any other
 * value do nothing. The dialog is kept in fragment.pendingDialog, so a later response can dismiss
 * it before showing a new one.
 */
package com.galnonex.galnonex33.fragment

import com.galnonex.galnonex33.R
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.network.ResponseCallback
import com.branodex.cocoadialog.CocoaDialogActionStyle
import com.branodex.cocoadialog.CocoaDialogStyle
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.DialogItemListener
import com.galnonex.galnonex33.activity.ScActiveActivity
import com.galnonex.galnonex33.activity.ScActiveFailedActivity
import com.galnonex.galnonex33.network.bean.ScPolicyBean
import com.galnonex.galnonex33.util.SessionCache

class PolicyUpdater(private val fragment: ScHomeFragment) : ResponseCallback<ScPolicyBean>() {
    override fun onSuccess(o: ScPolicyBean?) {
        val resp = o
        if (resp == null) {
            val deviceBean = SessionCache.device
            val intent = Intent(AppInfo.application, ScActiveActivity::class.java)
            // The cached device's deviceNo is passed as "intent_key1", or an empty string when no
            // device is cached.
            fragment.startActivity(intent.putExtra("intent_key1", if (deviceBean != null) deviceBean.deviceNo else ""))
            return
        }
        // A null status returns without any action.
        when (resp.status ?: return) {
            "0" -> {
            }

            "1" -> {
            }

            "2" -> {
                // The session user, the policy's userId and a match between the two are all
                // required; the whole policy bean is then handed over as "intent_key0".
                if (SessionCache.user != null && resp.userId != null && resp.userId == SessionCache.user!!.userId) {
                    fragment.startActivity(
                        Intent(AppInfo.application, ScActiveFailedActivity::class.java)
                            .putExtra("intent_key0", resp)
                    )
                    return
                }
                // With the fragment detached there is no activity to build the dialog on, so
                // nothing is shown.
                if (fragment.activity != null) {
                    // Any earlier policy dialog is closed first, so two never stack.
                    if (fragment.pendingDialog != null && fragment.pendingDialog!!.isShowing) {
                        fragment.pendingDialog!!.dismiss()
                    }
                    val activity: Activity = fragment.activity!!
                    val callback = DialPhoneCallback(fragment)
                    val builder = com.branodex.cocoadialog.CocoaDialog.Builder(activity, CocoaDialogStyle.alert)
                    // Title and message are only set when non-empty
                    if (!TextUtils.isEmpty(null)) {
                        builder.h = null
                    }
                    val message = activity.getString(R.string.policy_no_permission)
                    if (!TextUtils.isEmpty(message)) {
                        builder.i = message
                    }
                    builder.a(activity.getString(R.string.cancel), CocoaDialogActionStyle.cancel, DialogItemListener(callback, 0))
                    // Both buttons share one DialPhoneCallback and differ only in the index passed
                    // to DialogItemListener.
                    builder.a(activity.getString(R.string.call_service), CocoaDialogActionStyle.normal, DialogItemListener(callback, 1))
                    val dialog = builder.b()
                    // The dialog is shown only while the activity is alive, but it is stored
                    // either way.
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        dialog.show()
                    }
                    fragment.pendingDialog = dialog
                }
            }

            "" -> {
            }
        }
    }
}
