/*
 * Menu action that opens a bottom sheet asking to confirm deleting the post captured at
 * construction, and stops early when AppUtils.checkLogin returns true.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.databinding.FragmentPostDetailBinding
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.AppUtils
import app.dialog.DialogFactory

class DeletePostAction(val context: Context, val fragment: ScPostDetailFragment, val scPostBean: ScPostBean) : (ScPostBean) -> Unit {

    override fun invoke(it: ScPostBean) {
        if (AppUtils.checkLogin(context)) return
        fragment.run {
            // The sheet uses the more button's context, and its confirm choice is handled by
            // DeletePostDialogListener with this fragment, the post and the action's own context.
            DialogFactory.showBottomSheet((binding as FragmentPostDetailBinding).imageViewMore.context, false,
                getString(R.string.confirm_delete_post),
                DeletePostDialogListener(fragment, scPostBean, this@DeletePostAction.context),
                getString(R.string.ok)).show()
        }
    }
}
