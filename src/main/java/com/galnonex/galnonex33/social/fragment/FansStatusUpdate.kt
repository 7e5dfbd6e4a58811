package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.bean.ScFansListBean

class FansStatusUpdate(
    private val fragment: ScFansListFragment,
    private val item: ScFansListBean
) : (Int) -> Unit {

    /**
     * The clicked row's bean takes the new status. Only its row is redrawn, if it is still in the
     * list.
     */
    override fun invoke(newStatus: Int) {
        item.status = newStatus
        val position = fragment.adapter.data.indexOf(item)
        if (position >= 0) fragment.adapter.notifyItemChanged(position)
    }
}
