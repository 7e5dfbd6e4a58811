/*
 * Handles taps on the splash agreement dialog's disagree button and its two links, chosen by type:
 * 0 asks the user to confirm exiting, 1 opens the privacy policy, and any other value opens the
 * service terms.
 */
package com.galnonex.galnonex33.activity

import android.view.View
import app.dialog.DialogFactory
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.util.AppUtils

class SplashClickListener(
    val activity: ScSplashActivity,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> { // disagree — show exit confirmation
                activity.apply {
                    // Only one listener is passed, a SplashDialogListener of type 1, which exits
                    // the app; the other listener slots are null.
                    DialogFactory.showMessageDialog(
                        this, getString(R.string.disagree_exit),
                        null, getString(R.string.cancel), null, getString(R.string.ok),
                        SplashDialogListener(this, 1),
                    ).show()
                }
            }
            1 -> { // privacy policy click
                activity.apply {
                    AppUtils.openPrivacyPolicy(this@apply)
                }
            }
            else -> { // service agreement click
                activity.apply {
                    AppUtils.openServicePolicy(this@apply)
                }
            }
        }
    }
}
