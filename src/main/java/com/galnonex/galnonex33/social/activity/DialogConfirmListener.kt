/*
 * Handles a dialog's confirm button for two screens, chosen by the target's runtime type. The
 * report screen is simply closed, while the dynamic message screen sends a request to delete all
 * its messages and passes the reply to ClearAllCallback.
 */
package com.galnonex.galnonex33.social.activity

import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.socoApis
import com.galnonex.galnonex33.util.withCallbacks

/** 对话框确认：举报页关闭页面，动态消息页清空全部消息 */
class DialogConfirmListener private constructor(
    val target: Any
) : DialogBuilder.OnButtonClickListener {

    constructor(activity: ScReportActivity) : this(target = activity)
    constructor(activity: ScDynamicMsgActivity) : this(target = activity)

    override fun onButtonClick(dialog: CocoaDialog?, which: Int) {
        // The which argument is not read, so any button routed here runs the same action.
        when (target) {
            is ScReportActivity -> { target.finish() }
            is ScDynamicMsgActivity -> {
                val request = target.createRequest()
                request.withObservable(socoApis().deleteAllDynamicMessages())
                // ClearAllCallback handles the delete result.
                request.withCallbacks(ClearAllCallback(target))
                request.build().execute()
            }
        }
    }
}
