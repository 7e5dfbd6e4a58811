package com.galnonex.galnonex33.activity

import android.view.Gravity
import app.network.ResponseCallback
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.bean.SeAgreementUpdateBean
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.SharedPrefsUtils

/**
 * Result of the splash screen's agreement request. Each version of the agreements gets its own
 * prefs key; when the current versions have been agreed to, the splash goes on at once, otherwise
 * the agreement-update dialog asks for consent (agree stores the key and goes on, disagree offers
 * to exit). Without an answer from the backend, a user who agreed before goes on and anyone else is
 * asked.
 */
class SplashAgreementCallback(val activity: ScSplashActivity) :
    ResponseCallback<List<SeAgreementUpdateBean>>() {

    override fun onSuccess(data: List<SeAgreementUpdateBean>?) {
        val versions = data.orEmpty().joinToString("_") { "${it.type}-${it.version}" }
        val key = if (versions.isEmpty()) KEY_AGREED else "agreement_$versions"
        proceed(key)
    }

    override fun onFailure(error: Throwable?) {
        proceed(KEY_AGREED)
    }

    private fun proceed(key: String) {
        if (activity.isFinishing) {
            return
        }
        if (SharedPrefsUtils.prefs.getBoolean(key, false)) {
            activity.initSdkAndNavigate()
        } else {
            showAgreementDialog(key)
        }
    }

    private fun showAgreementDialog(key: String) {
        activity.dialog?.dismiss()
        activity.dialog = DialogBuilder(activity).apply {
            layoutId = R.layout.dialog_agreement_update
            gravity = Gravity.CENTER
            width = activity.resources.displayMetrics.widthPixels * 4 / 5
            // Binds agree, disagree and the linked agreement text.
            viewListener = ActivityCallbackListener(activity, key)
        }.create().apply {
            setCancelable(false)
            show()
        }
    }

    companion object {
        /** Written together with each version key when the user agrees. */
        const val KEY_AGREED = "agreement_agreed"
    }
}
