/*
 * Passes the file paths returned by an upload to a caller-supplied lambda as a new ArrayList, and
 * clears the report screen's keep-screen-on flag once the request finishes.
 */
package com.galnonex.galnonex33.social.activity

import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import app.network.ResponseCallback

/** 文件上传完成后回调上传结果 */
class ListResultCallback(
    val callback: (ArrayList<String>) -> Unit,
    val activity: ScReportActivity
) : ResponseCallback<Any?>() {

    override fun onFinish() {
        super.onFinish()
        activity.window.clearFlags(FLAG_KEEP_SCREEN_ON)
    }

    override fun onSuccess(result: Any?) {
        // A null result skips the lambda entirely.
        val list = result as List<String>? ?: return
        callback(ArrayList(list))
    }
}
