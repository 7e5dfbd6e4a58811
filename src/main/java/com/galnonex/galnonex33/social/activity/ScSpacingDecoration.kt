/*
 * Gives every grid item a left and top gap of spacing pixels and no right or bottom gap; the
 * list's right padding supplies the last column gutter.
 */
package com.galnonex.galnonex33.social.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class ScSpacingDecoration(activity: ScSocialProfileActivity, private val spacing: Int) : DividerItemDecoration(activity, VERTICAL) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, 0, 0)
    }
}
