package com.galnonex.galnonex33.activity

import android.text.TextUtils
import app.network.ResponseCallback
import com.galnonex.galnonex33.util.AppUtils

/**
 * Result of the splash screen's token refresh: a new token replaces the stored one. A failed
 * refresh keeps the old token; the screens that need it send the user to log in when the backend
 * refuses it.
 */
class SplashConfigCallback(val activity: ScSplashActivity) : ResponseCallback<String>() {
    override fun onSuccess(data: String?) {
        if (!TextUtils.isEmpty(data)) {
            AppUtils.saveToken(data)
        }
    }

    override fun onFailure(error: Throwable?) {
        // The splash goes on regardless; no toast over the start screen.
    }
}
