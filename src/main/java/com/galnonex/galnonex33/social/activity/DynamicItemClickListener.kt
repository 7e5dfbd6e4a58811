/*
 * Handles clicks on dynamic-message and post rows, choosing one of three actions by the
 * constructor used: a delete from the swipe menu, a delete from a dialog, or a like. Each
 * constructor stores a kind code plus three untyped slots, and onClick casts those slots back to
 * the types that constructor took, so the kind and the slot contents must stay matched. The
 * adapter position is read from the view holder at click time, not at construction, so it reflects
 * any moves made since binding.
 */
package com.galnonex.galnonex33.social.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.branodex.cocoadialog.CocoaDialog
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.network.RequestListener
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import com.galnonex.galnonex33.social.bean.ScPostBean
import com.galnonex.galnonex33.social.util.likeContent
import com.tubb.smrv.SeSwipeLayout

class DynamicItemClickListener : View.OnClickListener {
    private val kind: Int
    private val owner: Any
    private val target: Any
    private val helper: BaseViewHolder
    private val extra: Any

    constructor(
        activity: ScDynamicMsgActivity,
        item: ScDynamicMsgBean,
        helper: BaseViewHolder,
        swipeLayout: SeSwipeLayout
    ) {
        kind = 0
        owner = activity
        target = item
        this.helper = helper
        extra = swipeLayout
    }

    constructor(
        activity: ScDynamicMsgActivity,
        item: ScDynamicMsgBean, helper: BaseViewHolder, dialog: CocoaDialog
    ) {
        kind = 1
        owner = activity
        target = item
        this.helper = helper
        extra = dialog
    }

    constructor(
        requestContext: RequestListener,
        adapter: RecyclerView.Adapter<*>,
        helper: BaseViewHolder,
        item: ScPostBean
    ) {
        kind = 2
        owner = requestContext
        target = adapter
        this.helper = helper
        extra = item
    }

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                ScDynamicMsgActivity.requestDeleteMessage(
                    owner as ScDynamicMsgActivity,
                    target as ScDynamicMsgBean,
                    helper.bindingAdapterPosition
                )
                // The delete request is sent before the swipe layout's j is checked, so a null j
                // throws IllegalArgumentException after the deletion has already been requested.
                val rightView = (extra as SeSwipeLayout).j
                if (rightView != null) {
                    extra.k = rightView
                    extra.e(extra.b)
                } else {
                    throw IllegalArgumentException("No end menu!")
                }
            }

            1 -> {
                val activity = owner as ScDynamicMsgActivity
                val scDynamicMsgBean = target as ScDynamicMsgBean
                // Kind 0 uses bindingAdapterPosition while kinds 1 and 2 use
                // absoluteAdapterPosition; the two differ only when this holder's adapter sits
                // inside a concatenating adapter.
                val position = helper.absoluteAdapterPosition
                val dialog = extra as CocoaDialog

                ScDynamicMsgActivity.requestDeleteMessage(activity, scDynamicMsgBean, position)
                dialog.dismiss()
            }

            2 -> likeContent(
                owner as RequestListener,
                target as RecyclerView.Adapter<BaseViewHolder>,
                helper.absoluteAdapterPosition,
                extra as ScPostBean,
                null,
                null,
                null
            )

        }
    }
}
