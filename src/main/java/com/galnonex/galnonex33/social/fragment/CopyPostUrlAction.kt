/*
 * Action called with a post that shows a loading dialog on the given context and passes it, with
 * the post captured at construction, to copyPostUrl.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.copyPostUrl
import app.dialog.DialogFactory

class CopyPostUrlAction(val scPostBean: ScPostBean, val context: Context) : (ScPostBean) -> Unit {
    override fun invoke(it: ScPostBean) {
        copyPostUrl(scPostBean, DialogFactory.showLoadingDialog(context))
    }
}
