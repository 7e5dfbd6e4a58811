/*
 * Binds each top-level comment row in the list and keeps the nested sub-comment views under it in
 * step with the comment's commentEntities. The row's own part is filled by the fragment's
 * convertComment. Sub-comment views move between the row's LinearLayout and the fragment's shared
 * commentViews pool: surplus children are detached into the pool, and missing ones are taken from
 * the pool or newly inflated. Each sub-comment view carries a CommentItem tag that is rebound on
 * every pass, and onCreateDefViewHolder seeds the row's tag and text width before convert runs.
 */
package com.galnonex.galnonex33.social.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galnonex.lib.utils.getIntResource
import com.galnonex.lib.utils.getScreenWidth
import com.galnonex.lib.utils.getDimensionPixelSize
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.bean.ScCommentBean

class CommentAdapter(val fragment: ScPostDetailFragment) :
    BaseQuickAdapter<ScCommentBean, BaseViewHolder>(R.layout.item_comment) {

    override fun convert(holder: BaseViewHolder, item: ScCommentBean) {
        fragment.convertComment(holder, item, false)
        val linearLayoutSubComment = holder.getView<LinearLayout>(R.id.linearLayout_subComment)
        // Detaches a sub comment view and keeps it in the fragment's pool for reuse
        val removeSubCommentChildView: (Int) -> Unit = { index ->
            val child = linearLayoutSubComment.getChildAt(index)
            linearLayoutSubComment.removeViewAt(index)
            fragment.commentViews.add(child)
        }
        val commentEntities = item.commentEntities
        // A null or empty sub list returns every existing child to the pool, walking from the last
        // index down so each removal does not shift indices still to be visited.
        if (commentEntities == null || commentEntities.isEmpty()) {
            if (linearLayoutSubComment.childCount > 0) {
                for (i in linearLayoutSubComment.childCount - 1 downTo 0) {
                    removeSubCommentChildView(i)

                }
            }
            return
        }
        val childCount = linearLayoutSubComment.childCount
        val size = commentEntities.size

        // Trims surplus children from the end first; e.g. 5 children and 3 entries removes indices
        // 4 and then 3 into the pool, leaving 0..2 to rebind.
        if (childCount > size) {
            for (i in childCount - 1 downTo size) {
                removeSubCommentChildView(i)
            }
        }

        // After trimming, childCount is at most size, so lower indices rebind a view already
        // attached and the rest take a pooled or new view, appended in index order.
        commentEntities.forEachIndexed { index, subCommentItem ->
            val childAt = if (linearLayoutSubComment.childCount > index) {
                linearLayoutSubComment.getChildAt(index).apply {
                    (tag as? ScPostDetailFragment.CommentItem)?.let { commentItem ->
                        commentItem.bindExistingCommentView(subCommentItem, item, index)
                    }
                }
            } else {
                // Takes the first pooled view and removes it from the pool so the same view cannot
                // be handed to two rows.
                val view = if (fragment.commentViews.isNotEmpty()) {
                    fragment.commentViews[0].also { fragment.commentViews.remove(it) }.apply {
                        (tag as? ScPostDetailFragment.CommentItem)?.let { commentItem ->
                            commentItem.bindRecycledCommentView(subCommentItem, item, index)
                        }
                    }
                } else {
                    // With the pool empty, a fresh sub-comment layout is inflated unattached, so
                    // the addView below is what places it.
                    LayoutInflater.from(holder.itemView.context)
                        .inflate(R.layout.item_sub_comment, linearLayoutSubComment, false).apply {
                            val outHolder = BaseViewHolder(this)
                            val subCommentItemClick = fragment.commentLongClickLazy.value
                            setOnLongClickListener(subCommentItemClick)
                            setPadding(
                                getDimensionPixelSize(R.dimen.dp55), 0,
                                0, getDimensionPixelSize(R.dimen.dp15)
                            )
                            // Caps sub-comment text at screen width minus getIntResource(235),
                            // while the top-level row uses 180 in onCreateDefViewHolder.
                            findViewById<TextView>(R.id.textView_text).maxWidth =
                                getScreenWidth() - getIntResource(235)
                            // The tag stores the sub item, its parent comment, a holder and the
                            // index, and the tag casts above read it back when the view is reused.
                            tag = ScPostDetailFragment.CommentItem(
                                subCommentItem,
                                item,
                                outHolder,
                                index
                            )
                        }
                }
                view
            }
            (childAt.tag as? ScPostDetailFragment.CommentItem)?.let { commentItem ->
                commentItem.bindCommentTag(index, subCommentItem, fragment, item)
            }
            // Both listeners are replaced on every bind, so a reused view acts on its current
            // parent and sub comment, not on the ones it was built for.
            childAt.setOnClickListener(CommentLikeClickListener(fragment, item, subCommentItem))
            childAt.findViewById<View>(R.id.imageView_like)
                .setOnClickListener(CommentLikeClickListener(fragment, subCommentItem, holder))
            // Only parentless views are added: rebound children are already in this layout, while
            // views detached by removeSubCommentChildView or inflated unattached have no parent.
            if (childAt.parent == null)
                linearLayoutSubComment.run {
                    addView(childAt)
                }
        }
    }

    /**
     * Runs once per new row holder: it sets the top-level text width and puts an empty CommentItem
     * (null items, index 0) on layout_content, so binding code always finds a tag to fill.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        holder.getView<TextView>(R.id.textView_text).maxWidth = getScreenWidth() - getIntResource(180)
        holder.getView<View>(R.id.layout_content).tag = ScPostDetailFragment.CommentItem(null, null, holder, 0)
        return holder
    }
}
