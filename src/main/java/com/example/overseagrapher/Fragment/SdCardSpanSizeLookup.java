package com.example.overseagrapher.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;

public class SdCardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final SdCardFragment fragment;

    public SdCardSpanSizeLookup(SdCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // A missing or empty list or a position out of range (empty view, footer) takes the whole row.
        if (fragment.entityList == null || fragment.entityList.isEmpty() || position >= fragment.entityList.size()) {
            return 8;
        }
        int type = fragment.entityList.get(position).getItemType();
        switch (type) {
            case 1:
                return 8;
            case 2:
                return 2;
        }
        return 1;
    }
}
