package com.galnonex.galnonex33.social.fragment

import com.galnonex.galnonex33.social.bean.ScFansListBean

class FansStatusUpdate(
    private val fragment: ScFansListFragment,
    private val position: Int
) : (Int) -> Unit {

    /**
     * position must still point at the same row; a shorter list makes data[position] throw. Only
     * that row is redrawn.
     */
    override fun invoke(newStatus: Int) {
        val item = fragment.adapter.data[position] as ScFansListBean
        item.status = newStatus
        fragment.adapter.notifyItemChanged(position)
    }
}
