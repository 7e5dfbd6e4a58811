/*
 * Opens ScReportActivity for a comment list item, passing the item's replyTo bean as the
 * intent_key0 extra.
 */
package com.galnonex.galnonex33.social.fragment

import android.content.Intent
import android.view.View
import com.galnonex.galnonex33.social.activity.ScReportActivity

// 举报评论
internal class ReportCommentCallback(
    private val dialogFragment: ScPostDetailFragment,
    private val view: View
) : (ScPostDetailFragment.CommentItem) -> Unit {
    override fun invoke(commentItem: ScPostDetailFragment.CommentItem) {
        // The intent's context comes from the tapped view, while the fragment starts the activity.
        val context = view.context
        val bean = commentItem.replyTo
        val intent = Intent(context, ScReportActivity::class.java)
            .putExtra("intent_key0", bean) // ScCommentBean
        dialogFragment.startActivity(intent)
    }
}
