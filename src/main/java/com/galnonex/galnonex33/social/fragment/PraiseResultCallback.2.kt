/*
 * Applies a praise response to the feed post at a fixed adapter position. It moves the count by
 * one either way, sets userPraise, then refreshes that row; a missing item is skipped.
 */
package com.galnonex.galnonex33.social.fragment

import app.network.ResponseCallback

internal class FocusPraiseCallback(
    private val adapter: FocusAdapter,
    private val position: Int,
    private val fragment: ScFocusFragment,
) : ResponseCallback<Int?>() {
    override fun onSuccess(data: Int?) {
        val result = data as Int?
        val post = adapter.getItem(position)
        if (post != null) {
            // 1 means the post is now praised, anything else means the praise was taken back
            if (result == 1) {
                post.praise += 1
                post.userPraise = true
            } else {
                post.praise -= 1
                post.userPraise = false
            }
            fragment.updateCommentAndLike(adapter, position, post)
        }
    }
}
