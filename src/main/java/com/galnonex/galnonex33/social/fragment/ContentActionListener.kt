/*
 * Serves two dialogs on the video detail fragment. Choosing an option sends a request to delete
 * the fragment's post, and DeleteConfirmCallback handles the result. A button click sends a
 * request to blacklist the post's author, and AddBlackSucceedAction handles that result. Both
 * requests show a loading dialog built from the given view's context.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.View
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.galnonex33.social.body.ScFollowBody
import com.galnonex.galnonex33.util.createRequest
import com.galnonex.galnonex33.util.getSharedInstance
import com.galnonex.galnonex33.util.withCallbacks
import app.dialog.DialogFactory

/**
 * @brief 选中项目处理器
 */
class ContentActionListener(
    /**
     * @brief 所属片段
     */
    private val fragment: ScVideoDetailFragment,
    /**
     * @brief View
     */
    private val view: View,
    i: Int
) : DialogFactory.OptionCallback<Any>, DialogBuilder.OnButtonClickListener {

    /**
     * @copydoc DialogFactory.OptionCallback.onOptionSelected
     */
    override fun onOptionSelected(dialog: CocoaDialog, option: Any) {
        createRequest(fragment).run {
            // Neither the option nor the dialog is read, so any pick deletes the post.
            withObservable(getSharedInstance().deletePost(fragment.postBean.contentId.toString()))
            withCallbacks(DeleteConfirmCallback(fragment))
            this.dialog = DialogFactory.showLoadingDialog(view.context)
            showDialog = true
            build().execute()
        }
    }

    /**
     * @copydoc DialogBuilder.OnButtonClickListener.onButtonClick
     */
    override fun onButtonClick(dialog: CocoaDialog, index: Int) {
        createRequest(fragment).run {
            // The button index is not checked, so any button sends the blacklist request.
            withObservable(getSharedInstance().addToBlacklist(ScFollowBody(fragment.postBean.userId.toString())))
            applyDialog(DialogFactory.showLoadingDialog(view.context))
            withCallbacks(AddBlackSucceedAction)
            build().execute()
        }
    }
}
