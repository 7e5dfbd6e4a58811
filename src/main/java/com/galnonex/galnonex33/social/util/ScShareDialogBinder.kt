/*
 * Wires up a share sheet once its view is inflated: the close icon dismisses it, and each action
 * row goes to a setter built from a quarter of the screen width, the dialog and the post, together
 * with a flag and its optional callback.
 */
package com.galnonex.galnonex33.social.util

import android.view.View
import com.branodex.cocoadialog.CocoaDialog
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.util.SessionCache

class ScShareDialogBinder(
    val postBean: ScPostBean, val wechatAction: ((ScPostBean) -> Unit)?,
    val friendsAction: ((ScPostBean) -> Unit)?, val messageAction: ((ScPostBean) -> Unit)?,
    val weiboAction: ((ScPostBean) -> Unit)?, val copyLinkAction: ((ScPostBean) -> Unit)?,
    val deleteAction: ((ScPostBean) -> Unit)?, val editAction: ((ScPostBean) -> Unit)?,
    val reportAction: ((ScPostBean) -> Unit)?, val blackListAction: ((ScPostBean) -> Unit)?,
    val downloadAction: ((ScPostBean) -> Unit)?,
) :
    DialogBuilder.OnViewInflatedListener {

    override fun onViewInflated(dialog: CocoaDialog, view: View) {
        // True only when a session user exists and its id as a Long equals the post's userId; with
        // no session user this is false, so report gets true and delete and edit get false.
        val iAmPublisher = postBean.userId == SessionCache.user?.userId?.toLong()
        // A 1080-pixel-wide screen gives 270.
        val columnWidth = getScreenWidth() / 4
        view.findViewById<View>(R.id.imageView_close).setOnClickListener {
            dialog.dismiss()
        }
        val setButton = shareButtonSetter(columnWidth, dialog, postBean)
        setButton(view.findViewById(R.id.linearLayout_shareWechat),
            true, wechatAction)
        setButton(view.findViewById(R.id.linearLayout_shareFriends),
            true, friendsAction)
        // The message and blacklist rows are always passed false.
        setButton(view.findViewById(R.id.linearLayout_shareMessage),
            false, messageAction)
        setButton(view.findViewById(R.id.linearLayout_shareWeibo),
            true, weiboAction)
        setButton(view.findViewById(R.id.linearLayout_copyLink),
            true, copyLinkAction)
        setButton(view.findViewById(R.id.linearLayout_delete),
            iAmPublisher, deleteAction)
        // Edit needs both ownership and post type 1; download below needs only type 3.
        setButton(view.findViewById(R.id.linearLayout_edit),
            iAmPublisher && (postBean.type == 1), editAction)
        setButton(view.findViewById(R.id.linearLayout_report),
            !iAmPublisher, reportAction)
        setButton(view.findViewById(R.id.linearLayout_addBlackList),
            false, blackListAction)
        setButton(view.findViewById(R.id.linearLayout_download),
            postBean.type == 3, downloadAction)
    }

}
