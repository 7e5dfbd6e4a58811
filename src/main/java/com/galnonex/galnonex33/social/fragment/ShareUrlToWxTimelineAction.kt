/*
 * Works like ShareUrlToWxAction but passes true as shareUrlToWx's last argument; the loading
 * dialog is shown before the call and handed to it.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.shareUrlToWx
import com.galnonex.galnonex33.util.AppUtils
import app.dialog.DialogFactory

class ShareUrlToWxTimelineAction(val context: Context, val scPostBean: ScPostBean) : (ScPostBean) -> Unit {
    override fun invoke(it: ScPostBean) {
        if (AppUtils.checkLogin(context))
            return
        shareUrlToWx(DialogFactory.showLoadingDialog(context), scPostBean, true)
    }
}
