/*
 * Shows the add-to-blacklist confirmation dialog. It is called as a function that takes a post
 * bean, reads its four texts from the fragment's string resources, and gives the positive action
 * to a ScFragmentClickHandler built from the fragment and the bean passed at construction.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import app.dialog.DialogFactory
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.AppUtils

internal class AddBlacklistCallback(
    private val context: Context,
    private val dialogFragment: ScPostDetailFragment,
    private val bean: ScPostBean
) : (ScPostBean) -> Unit {
    override fun invoke(scPostBean: ScPostBean) {
        // When AppUtils.checkLogin returns true, the method returns and no dialog is shown.
        if (AppUtils.checkLogin(context)) {
            return
        }
        val title = dialogFragment.getString(R.string.add_black_title)
        val detail = dialogFragment.getString(R.string.add_black_detail)
        val cancel = dialogFragment.getString(R.string.add_black_cancel)
        val ok = dialogFragment.getString(R.string.add_black_ok)
        val dialog =
            DialogFactory.showMessageDialogStyled(
                context,
                false,
                title,
                detail,
                cancel,
                null,
                ok,
                ScFragmentClickHandler(dialogFragment, bean)
            )
        dialog.show()
    }
}
