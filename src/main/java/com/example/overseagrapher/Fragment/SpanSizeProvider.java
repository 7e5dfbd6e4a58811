/*
 * Tells the fragment's 8-span grid how wide each row is from its item type, reading entityList at
 * layout time so it follows later reassignments.
 */
package com.example.overseagrapher.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;

// recyclerview已设置范围布局
public class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
    public final ListRefresher listRefresher;

    public SpanSizeProvider(ListRefresher listRefresher) {
        super();
        this.listRefresher = listRefresher;
    }

    @Override
    public int getSpanSize(int position) {
        if(listRefresher.fragment.entityList!=null&&!listRefresher.fragment.entityList.isEmpty()){
            // Rows past the list (the adapter's empty view or footer) take the whole width.
            if(position>=listRefresher.fragment.entityList.size()){
                return 8;
            }
            // Titles fill the row, type 2 tiles take 2 spans (four per row), and any other type
            // takes 1 span (eight per row).
            switch (listRefresher.fragment.entityList.get(position).getItemType()) {
                case 1:
                    return 8;

                case 2:
                    return 2;


                default:
                    return 1;

            }

        }else {
            return 8;
        }

    }
}
