/*
 * Unless AppUtils.checkLogin returns true, shows a loading dialog and calls shareUrlToWx with that
 * dialog, the captured post and false as the last argument.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.shareUrlToWx
import com.galnonex.galnonex33.util.AppUtils
import app.dialog.DialogFactory

class ShareUrlToWxAction(val context: Context, val scPostBean: ScPostBean) : (ScPostBean) -> Unit {
    override fun invoke(it: ScPostBean) {
        if (AppUtils.checkLogin(context))
            return
        shareUrlToWx(DialogFactory.showLoadingDialog(context), scPostBean, false)
    }
}
