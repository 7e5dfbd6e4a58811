/*
 * Offers an app update when the server's version code is above the installed one. Nothing is shown
 * if the fragment is detached or if the preference for that version's ignore key is already true.
 * The ignore button gets that key through IgnoreVersionListener, and the update button goes to
 * MarketResultCallback. A still-showing secondaryDialog is dismissed and replaced by the new
 * prompt.
 */
package com.galnonex.galnonex33.fragment

import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.DialogFactory
import app.network.ResponseCallback
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.ScUpdateBean

class UpdateChecker(private val fragment: ScHomeFragment) : ResponseCallback<Any?>() {
    override fun onSuccess(o: Any?) {
        val resp = o as ScUpdateBean?
        if (resp != null && resp.versionno > AppInfo.versionCode && fragment.activity != null) {
            // The key includes the version: versionno 35 gives "version_update35". Ignoring one
            // version therefore does not suppress the prompt for a newer one.
            val key = "version_update" + resp.versionno
            val ignore = SharedPrefsUtils.prefs.getBoolean(key, false)
            if (!ignore) {
                if (fragment.secondaryDialog != null && fragment.secondaryDialog!!.isShowing) {
                    fragment.secondaryDialog!!.dismiss()
                }
                var versionDesc: String? = null
                if (resp.versiondesc != null) {
                    var newline = ""
                    // Notes are split on either the ASCII ";" or the full-width "；" and rejoined
                    // one item per line: "a;b；c" becomes "a\nb\nc\n".
                    val lines = resp.versiondesc!!.split(Regex("[;；]")).toTypedArray()
                    if (lines.isNotEmpty()) {
                        for (line in lines) {
                            newline = "$newline$line\n"
                        }
                        versionDesc = newline
                    }
                }
                val activity: FragmentActivity = fragment.activity!!
                fragment.secondaryDialog = DialogFactory.showMessageDialog(activity, "" + resp.versionshow, 
                        if (versionDesc != null) "" + versionDesc else null, activity.getString(R.string.update_ignore),
                        IgnoreVersionListener(key, 1), activity.getString(R.string.update_now), MarketResultCallback(fragment, 1))
                fragment.secondaryDialog?.show()
                val window: Window? = fragment.secondaryDialog?.window
                if (window != null) {
                    // The message is left-aligned so the multi-line notes read as a list.
                    val textView = window.decorView.findViewById<View>(R.id.textView_message) as TextView
                    textView.gravity = Gravity.START
                }
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
