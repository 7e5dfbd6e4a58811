/*
 * Empties the four cached message lists and every row in the adapter, ignoring its string
 * argument, and turns off load-more because no pages remain.
 */
package com.galnonex.galnonex33.social.activity

class ClearAllCallback(private val activity: ScDynamicMsgActivity) : (String?) -> Unit {

    override fun invoke(p1: String?) {
        activity.allMessages.clear()
        activity.likeMessages.clear()
        activity.atMessages.clear()
        activity.commentMessages.clear()

        // The row count is read before clearing, because afterwards it would be 0 and the removal
        // notice would cover no rows.
        val currentSize = activity.adapter.data.size
        activity.adapter.data.clear()
        activity.adapter.setEnableLoadMore(false)
        activity.adapter.notifyItemRangeRemoved(0, currentSize)
    }
}
