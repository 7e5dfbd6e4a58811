/*
 * Holds a list screen's views: a frame layout that getRoot returns as the root, and a
 * swipe-refresh layout, both fixed in the constructor.
 */
package com.galnonex.lib.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galnonex.lib.ui.SocoSwipeRefreshLayout;

public final class FragmentSimpleListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final SocoSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Takes views that are already inflated; final fields tie each binding to one view set.
     */
    public FragmentSimpleListBinding(@NonNull FrameLayout rootView,
                                      @NonNull RecyclerView recyclerView,
                                      @NonNull SocoSwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = rootView;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
