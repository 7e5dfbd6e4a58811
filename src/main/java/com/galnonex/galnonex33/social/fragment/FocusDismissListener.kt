/*
 * When the dialog closes, the feed fragment refreshes the comment and like display of the post at
 * the captured adapter position.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.DialogInterface
import com.galnonex.galnonex33.social.bean.ScPostBean

internal class FocusDismissListener(
    private val fragment: ScFocusFragment,
    private val adapter: FocusAdapter,
    private val position: Int,
    private val post: ScPostBean,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        fragment.updateCommentAndLike(adapter, position, post)
    }
}
