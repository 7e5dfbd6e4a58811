/*
 * Handles the backend's reply to a WeChat login code and then closes the WXEntryActivity that
 * started it. A non-empty token logs the user in and leaves only the home screen on the activity
 * stack. Without a token, the WeChat open_id is passed to the phone-binding screen. Failures show
 * a toast chosen the same way as in CallbackSubscriber, then close the host.
 */
package com.galnonex.galnonex33.wxapi

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.galnonex.lib.utils.ActivityStack
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getAppContext
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.activity.ScBindPhoneActivity
import com.galnonex.galnonex33.activity.ScHomeActivity
import com.galnonex.galnonex33.network.bean.ScWechatLoginBean
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import java.io.IOException
import app.network.ResponseCallback

class WechatLoginSubscriber(private val hostActivity: WXEntryActivity) : ResponseCallback<Any>() {
    override fun onSuccess(value: Any?) {
        // A null result returns here, before the host activity is finished.
        val wechatLoginBean = value as ScWechatLoginBean? ?: return
        val mActivity: Activity = hostActivity
        if (!TextUtils.isEmpty(wechatLoginBean.token)) {
            // The token is saved and the logged-out flag cleared before home starts, so home opens
            // in a logged-in session.
            AppUtils.saveToken(wechatLoginBean.token)
            SessionCache.isLoggedOut = false
            mActivity.startActivity(
                Intent(
                    getAppContext(),
                    ScHomeActivity::class.java
                )
            )
            // Finishes every stacked activity except ScHomeActivity instances, so the login
            // screens behind it are removed.
            ActivityStack.finishAllExcept(ScHomeActivity::class.java)
        } else {
            val intent = Intent(
                getAppContext(),
                ScBindPhoneActivity::class.java
            )
            // The bind-phone screen reads the open id from the "intent_key0" extra.
            intent.putExtra("intent_key0", wechatLoginBean.open_id)
            mActivity.startActivity(intent)
        }
        // Runs after either branch, so the host closes once navigation has started.
        mActivity.finish()
    }

    override fun onFailure(e: Throwable?) {
        val errorMsg = when (e) {
            null -> AppUtils.getString(R.string.error)
            is IOException -> AppUtils.getString(R.string.bad_network)
            else -> e.message
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ViewUtils.showToastMessage(errorMsg!!)
        }
        // The host is closed on every failure, whether or not a message was shown.
        hostActivity.finish()
    }

}
