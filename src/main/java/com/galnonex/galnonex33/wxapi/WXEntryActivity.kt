/*
 * Entry activity that the WeChat SDK opens to deliver login and share results. Each incoming
 * intent is handed to the SDK, which calls back into onResp. A successful login exchanges the auth
 * code with the backend, with a loading dialog shown. WechatLoginSubscriber then finishes this
 * activity, while share results finish it directly.
 */
package com.galnonex.galnonex33.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galnonex.lib.utils.DialogUtils
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.body.ScLoginBody
import com.galnonex.galnonex33.util.createRequestDefault
import com.galnonex.galnonex33.util.socoApis
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.dialog.DialogFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created and registered on first use, which is the handleIntent call in onCreate.
     */
    private val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).also {
            it.registerApp("YOUR_WECHAT_APP_ID")
        }
    }
    /**
     * The Lazy is kept separately so onDestroy can check isInitialized and avoid creating a dialog
     * only to dismiss it.
     */
    private val loadingDialogLazy = lazy {
        DialogFactory.showLoadingDialog(this)
    }
    private val loadingDialog by loadingDialogLazy

    companion object {
        /**
         * These values are compared with BaseResp.type to tell an auth response from a share
         * response.
         */
        private const val RETURN_MSG_TYPE_LOGIN = 1
        private const val RETURN_MSG_TYPE_SHARE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        wxApi.handleIntent(intent, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialogLazy.isInitialized()) DialogUtils.dismissDialog(loadingDialog)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes this.intent below refer to the new delivery rather
        // than the one that started the activity.
        setIntent(intent)
        wxApi.handleIntent(this.intent, this)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        baseResp.type
        when (baseResp.type) {
            RETURN_MSG_TYPE_LOGIN -> {
                //登录回调
                when (baseResp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        // The cast holds because a type 1 response is a SendAuth response carrying
                        // the one-time auth code.
                        val code: String = (baseResp as SendAuth.Resp).code
                        val model = ScLoginBody()
                        model.wxCode = code
                        val builder = createRequestDefault()
                        // The dialog is created lazily here, on the first successful login
                        // response.
                        builder.applyDialog(loadingDialog)
                        val observable = socoApis().wechatLogin(model)
                        builder.withObservable(observable)
                        // The activity is not finished on this path; the subscriber finishes it
                        // once the request succeeds or fails.
                        builder.callback = WechatLoginSubscriber(this)
                        builder.build().execute()
                    }

                    else -> {
                        ViewUtils.showToastResource(R.string.login_failed)
                        // Covers every non-OK code, such as a cancelled or denied auth, and closes
                        // the activity right away.
                        finish()
                    }
                }

            }

            RETURN_MSG_TYPE_SHARE -> {
                //分享回调
                when (baseResp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        ViewUtils.showToastResource(R.string.share_success)
                        // Only the part before the first underscore names the broadcast. For
                        // example, transaction "feed_42" sends the action "WXShareSucceedfeed".
                        val transactions = baseResp.transaction.split("_")
                        if (transactions.isNotEmpty()) {
                            sendBroadcast(Intent("WXShareSucceed" + transactions[0]))
                        }

                    }
                    else -> ViewUtils.showToastResource(R.string.share_error)
                }
                // Runs for both successful and failed shares.
                finish()
            }
        }
    }
}
