/*
 * Adds spacing around the items of a grid RecyclerView. Outer columns get edgeMargin on their
 * outside edges, and the space between neighbouring columns is meant to be spacesItemDecoration.
 * Every item also gets spacesItemDecoration below it.
 */
package com.example.overseagrapher.ItemDecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * spacesItemDecoration[间距]  spanCount [列数]
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * totalWidth is the sum of all horizontal spacing in one row; it is fixed in the constructor.
     */
    public int spacesItemDecoration, spanCount, totalWidth, edgeMargin;

    public SpacesItemDecoration(int edgeMargin, int spacesItemDecoration, int spanCount) {
        this.spacesItemDecoration = spacesItemDecoration;
        this.edgeMargin = edgeMargin;
        this.spanCount = spanCount;
        // For edgeMargin 10, spacing 20 and 3 columns: 10*2 + 20*2 = 60.
        totalWidth = edgeMargin * 2 + spacesItemDecoration * (spanCount - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int itemPosition = parent.getChildAdapterPosition(view);
        // Each column's left plus right offset adds up to subWidth, so every column loses the same
        // width. With the numbers above, subWidth is 60 / 3 = 20, and integer division drops any
        // remainder.
        int subWidth = totalWidth / this.spanCount;

        // Column index is the adapter position mod spanCount, which holds only if each item spans
        // one column.
        if (itemPosition % this.spanCount == 0) {//处理边缘

            outRect.left = this.edgeMargin;
            outRect.right = subWidth - this.edgeMargin;
        } else {
            // Last column: the edge goes on the right. With the example numbers, left = 20 - 10 =
            // 10, so the gap to the middle column is its right offset 10 plus 10, giving 20.
            if ((itemPosition + 1) % this.spanCount == 0) {

                outRect.right = this.edgeMargin;
                outRect.left = subWidth - this.edgeMargin;
            } else {

                // Middle column: left = 20 - 20 + 10 = 10 and right = 40 - 20 - 10 = 10. The first
                // column's right (20 - 10 = 10) plus this left gives the 20 spacing.
                outRect.left = this.spacesItemDecoration - subWidth + this.edgeMargin;
                outRect.right = (subWidth * 2) - this.spacesItemDecoration - this.edgeMargin;
            }
        }
        outRect.bottom = this.spacesItemDecoration;//item下边距
    }

}
