/*
 * Base activity that forces portrait, lays content out fullscreen, and inflates getLayoutId()
 * before calling initView() when that id is non-zero. Through RequestListener, each SocoRequest
 * passed to onRequestStarted is held in requestlist until onRequestFinished removes it. onDestroy
 * cancels whatever is still held and dismisses every showing dialog in dialoglist. Clicks pass
 * through the final onClick and reach subclasses only via onClicked.
 */
package com.galnonex.lib.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.impl.h_2
import androidx.fragment.app.FragmentActivity
import com.galnonex.lib.network.RequestListener
import com.galnonex.lib.network.SocoRequest
import com.galnonex.lib.utils.ClickThrottle
import java.util.ArrayList
import java.util.Hashtable

/**
 * Description：基本活动
 */
abstract class SocoBaseActivity : FragmentActivity(), View.OnClickListener, RequestListener {

    val requestlist: ArrayList<SocoRequest<*>> = ArrayList()
    val dialoglist: ArrayList<Dialog> = ArrayList()
    private var SocoParameters: Hashtable<String, String> = Hashtable()

    abstract fun getLayoutId(): Int
    abstract fun initView()

    /**
     * 子类可选择性的重写此方法处理点击事件 否则执行空方法
     */
    open fun onClicked(v: View) {
    }

    override fun onRequestFinished(request: SocoRequest<*>) {
        requestlist.remove(request)
    }

    final override fun onClick(v: View?) {
        // A null view, or a click that ClickThrottle reports as a double click, never reaches
        // onClicked.
        if (v == null || ClickThrottle.isDoubleClick(v)) return
        this.onClicked(v)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 强制为竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Content is laid out as if the status bar were hidden, so it can draw beneath it.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 在 Activity 中注册权限请求回调
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), h_2(this)::onActivityResult)
        // Subclasses returning 0 skip inflation and initView here; SocoBaseVBActivity relies on
        // this to set its own content afterwards.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        for (request in requestlist) {
            request.cancel()
        }
        if (dialoglist.size > 0) {
            for (dialog in dialoglist) {
                if (dialog.isShowing) {
                    // Dismiss errors are swallowed so that one failing dialog does not stop the
                    // remaining dialogs from being dismissed.
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onRequestStarted(request: SocoRequest<*>) {
        requestlist.add(request)
    }
}
