/*
 * Action that starts ScReportActivity from the fragment with the post captured at construction
 * under intent_key0, and does nothing when AppUtils.checkLogin returns true.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import android.content.Intent
import com.galnonex.galnonex33.social.activity.ScReportActivity
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.AppUtils

class ReportPostAction(val context: Context, val fragment: ScPostDetailFragment, val scPostBean: ScPostBean) : (ScPostBean) -> Unit {
    override fun invoke(it: ScPostBean) {
        if (AppUtils.checkLogin(context)) return
        // It is started without a request code, so no result comes back to the fragment.
        fragment.startActivity(Intent(context, ScReportActivity::class.java).putExtra("intent_key0", scPostBean))
    }
}
