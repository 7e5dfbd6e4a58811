/*
 * Only for posts of type 1, switches the view's height to wrap its content. Other types keep their
 * existing layout height.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import android.view.ViewGroup
import com.galnonex.galnonex33.social.bean.ScPostBean

internal class PostHeightAdjuster(private val postBean: ScPostBean) : (View) -> Unit {
    override fun invoke(setView: View) {
        if (postBean.type == 1) {
            setView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
}
