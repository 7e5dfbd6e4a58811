/*
 * Runs once an option is picked in the delete confirmation dialog. It sends a delete request for
 * the given post's content id with a loading dialog in the supplied context, and passes the result
 * to DeletePostResultAction with the fragment and the post.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Context
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory

/**
 * @brief 删除确认
 */
class DeletePostDialogListener(

    private val fragment: ScPostDetailFragment,

    private val postBean: ScPostBean,

    private val context: Context
): DialogFactory.OptionCallback<Any> {

    /**
     * @copydoc DialogFactory.OptionCallback.onOptionSelected
     */
    override fun onOptionSelected(dialog: CocoaDialog, option: Any) {
        createRequest(fragment).run {
            // The chosen option is not read, so any pick deletes.
            withObservable(getSharedInstance().deletePost(postBean.contentId.toString()))
            withCallbacks(DeletePostResultAction(fragment, postBean))
            this.dialog = DialogFactory.showLoadingDialog(context)
            showDialog = true
            build().execute()
        }
    }
}
