/*
 * Shares the post captured at construction through shareToWeibo, and stops first when
 * AppUtils.checkLogin returns true.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.createWeiboApi
import com.galnonex.galnonex33.social.util.shareToWeibo
import com.galnonex.galnonex33.util.AppUtils

class ShareToWeiboAction(val context: Context, val fragment: ScPostDetailFragment, val scPostBean: ScPostBean) : (ScPostBean) -> Unit {

    override fun invoke(it: ScPostBean) {
        if (AppUtils.checkLogin(context))
            return
        // The API object is created on first use and cached on the fragment, so repeated shares
        // from the same fragment reuse one instance.
        var weiboApi = fragment.weiboApi
        if (weiboApi == null) {
            weiboApi = createWeiboApi(context)
            fragment.weiboApi = weiboApi
        }
        shareToWeibo(context, weiboApi, scPostBean)
    }
}
