/*
 * Applies each animated float to the view holder's item as an equal X and Y scale, so the item
 * grows or shrinks uniformly; a null value leaves the current scale unchanged.
 */
package com.galnonex.galnonex33.social.activity

import androidx.recyclerview.widget.RecyclerView
import com.galnonex.lib.utils.ViewUtils

/** 更新 [RecyclerView.ViewHolder] 缩放动画 */
class ViewHolderScaleListener(
    val viewHolder: RecyclerView.ViewHolder,
    val index: Int
) : ViewUtils.ValueCallback2<Float?> {

    override fun onValue(value: Float?) {
        when (index) {
            0 -> {
                if (value != null) {
                    viewHolder.itemView.scaleX = value
                    viewHolder.itemView.scaleY = value
                }
            }
            else -> {
                if (value != null) {
                    viewHolder.itemView.scaleX = value
                    viewHolder.itemView.scaleY = value
                }
            }
        }
    }
}
