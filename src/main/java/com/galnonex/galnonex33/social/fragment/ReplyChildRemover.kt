/*
 * Takes a reply view out of the layout by its index and appends it to the fragment's headerViews
 * list.
 */
package com.galnonex.galnonex33.social.fragment

import android.widget.LinearLayout

internal class ReplyChildRemover(private val replyLayout: LinearLayout, fragment: ScPostDetailFragment) : (Int) -> Unit {
    private val fragment: ScPostDetailFragment

    init {
        this.fragment = fragment
    }

    // Detaches the child and keeps it for reuse
    override fun invoke(index: Int) {
        // Child indexes shift after each removal, so a caller removing several children must allow
        // for that.
        val child = this.replyLayout.getChildAt(index)
        this.replyLayout.removeView(child)
        this.fragment.headerViews.add(child)
    }
}
