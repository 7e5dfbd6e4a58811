/*
 * Startup screen that refreshes the login token when a session exists and always requests the
 * current agreements. The results go to SplashConfigCallback and SplashAgreementCallback.
 * initSdkAndNavigate starts the third-party SDKs and routes to the guide on first launch or to
 * home otherwise. exitApp ends every activity and the process. While this screen is up, the
 * navigation bar is hidden and Back is swallowed.
 */
package com.galnonex.galnonex33.activity

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import cn.jpush.android.api.JPushInterface
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.baidu.mobstat.StatService
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ActivityStack
import com.galnonex.lib.utils.AppInfo
import com.galnonex.lib.utils.SharedPrefsUtils
import com.galnonex.lib.utils.getAppContext
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.network.ScBaseResponse
import com.galnonex.galnonex33.network.bean.SeAgreementUpdateBean
import com.galnonex.galnonex33.util.AppUtils
import com.galnonex.galnonex33.util.SessionCache
import app.network.ApiClient

class ScSplashActivity : ScBaseActivity() {

    var dialog: CocoaDialog? = null

    override fun getDefaultBarColor(): Int {
        return ContextCompat.getColor(this, R.color.black_131316)
    }

    override fun getLayoutId() = R.layout.activity_splash

    override fun initView() {
        // The token refresh runs only for a logged-in user. The agreement request below runs in
        // every case and is bound to this activity as owner.
        if (AppUtils.isLoggedIn()) {
            SocoRequest.Builder<ScBaseResponse<String>>().apply {
                withObservable(ApiClient.getInstance().refreshUserToken())
                callback = SplashConfigCallback(this@ScSplashActivity)
            }.build().execute()
        }
        SocoRequest.Builder<ScBaseResponse<List<SeAgreementUpdateBean>>>().apply {
            owner = this@ScSplashActivity
            withObservable(ApiClient.getInstance().getAgreements())
            callback = SplashAgreementCallback(this@ScSplashActivity)
        }.build().execute()
    }

    /**
     * Finishes all tracked activities, then kills the process. Any throwable along the way is
     * ignored.
     */
    fun exitApp() {
        try {
            ActivityStack.finishAll()
            Process.killProcess(Process.myPid())
            System.exit(0)
        } catch (e: Throwable) {
            // ignore
        }
    }

    // 初始化SDK并跳转页面
    fun initSdkAndNavigate() {
        AppInfo.init(getAppContext())
        JPushInterface.init(this)

        //在使用SDK各组间之前初始化context信息，传入ApplicationContext
        SDKInitializer.initialize(applicationContext)

        // 设置使用的坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL)

        // 百度统计设为未授权
        StatService.setAuthorizedState(this, false)
        // 自动日志采集
        StatService.autoTrace(this, true, true)

        // The guide flag defaults to true, so the guide appears on a fresh install. The flag is
        // cleared before opening the guide, so it appears only once.
        if (SharedPrefsUtils.prefs.getBoolean("guide", true)) {
            SharedPrefsUtils.prefs.edit().putBoolean("guide", false).apply()
            openActivity(ScGuideActivity::class.java)
            finish()
        } else {
            startActivity(Intent(this,
                ScHomeActivity::class.java))
            // Clears every other activity, this splash included, so Back from home does not return
            // here.
            ActivityStack.finishAllExcept(ScHomeActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 隐藏导航栏
        window.decorView.apply {
            // The flag is OR-ed in so the existing system UI flags are kept.
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        // Resets the logged-out marker at each launch.
        SessionCache.isLoggedOut = false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the user cannot leave the splash while requests are pending.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onClicked(v: View) {
    }
}
