package com.galnonex.galnonex33.activity

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.galnonex33.network.bean.ScRankBean

/**
 * Stores the new follow value on the rank row's item and rebinds the row of the holder captured
 * when it was bound, which redraws its follow button.
 */
internal class RankConvertCallback(
    val item: ScRankBean,
    val helper: BaseViewHolder,
    val activity: ScRidingRankActivity
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        item.follow = value
        val position = helper.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) helper.bindingAdapter?.notifyItemChanged(position)
    }
}
