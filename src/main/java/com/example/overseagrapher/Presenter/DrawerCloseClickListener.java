/*
 * Debounced click handler that closes the drawer at gravity 8388613 in the drawer presenter's
 * view. It acts only while that drawer is open, so further taps on a closed drawer do nothing.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class DrawerCloseClickListener extends DebouncedClickListener {
    public final DrawerPresenter presenter;

    public DrawerCloseClickListener(DrawerPresenter drawerPresenter) {
        this.presenter = drawerPresenter;
    }

    @Override
    public void onDebouncedClick(View view) {
        if (this.presenter.getView().getDrawerLayout().isDrawerOpen(8388613)) {
            this.presenter.getView().getDrawerLayout().closeDrawer(8388613);
        }
    }
}
