/*
 * Opens a centred delete dialog when a dynamic-message row is long-pressed, unless the shared flag
 * shows that the row is being swiped.
 */
package com.galnonex.galnonex33.social.activity

import android.view.Gravity
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.exoplayer2.analytics.ScMultiActionListener
import com.galnonex.lib.ui.DialogBuilder
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScDynamicMsgBean
import kotlin.jvm.internal.Ref.BooleanRef

class DynamicLongClickListener(
    private val dragging: BooleanRef,
    private val activity: ScDynamicMsgActivity,
    private val item: ScDynamicMsgBean,
    private val helper: BaseViewHolder
) : View.OnLongClickListener {

    /**
     * Returning true consumes the long press; returning false while dragging leaves the event
     * unhandled.
     */
    override fun onLongClick(v: View): Boolean {

        // Only show the delete dialog when the item is not being swiped
        if (!dragging.element) {
            val builder = DialogBuilder(activity)
            builder.layoutId = R.layout.dialog_delete_dynamic_meesage
            builder.gravity = Gravity.CENTER
            // The width is four fifths of the screen, for example 1080 * 4 / 5 = 864 px. Integer
            // math multiplies first so the fraction is not truncated to zero.
            builder.width = getScreenWidth() * 4 / 5
            builder.height = getDimensionPixelSize(R.dimen.dp50)
            // The dialog's views get this row's activity, item and holder, so its actions apply to
            // this row.
            builder.viewListener = ScMultiActionListener(activity, item, helper)
            builder.create().show()
            return true
        }
        return false
    }
}
