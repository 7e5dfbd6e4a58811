/*
 * Handles a successful delete response: it runs the list update, then lowers the post's comment
 * count and refreshes the empty view and the counts.
 */
package com.galnonex.galnonex33.social.fragment

internal class DeleteCommentSuccess(
    private val onSuccess: (String?) -> Unit,
    private val dialogFragment: ScPostDetailFragment
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        onSuccess.invoke(s)
        dialogFragment.post?.let { it.comment = it.comment - 1 }
        dialogFragment.updateEmptyView()
        dialogFragment.updateCounts()
    }
}
