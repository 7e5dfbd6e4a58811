/*
 * Debounced click handler that opens the drawer at gravity 8388613 in the drawer presenter's view,
 * unless it is already open.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.example.overseagrapher.R;

import com.galnonex.lib.utils.DebouncedClickListener;

public class DrawerToggleClickListener3 extends DebouncedClickListener {
    public final DrawerPresenter presenter;

    public DrawerToggleClickListener3(DrawerPresenter drawerPresenter) {
        this.presenter = drawerPresenter;
    }

    @Override
    public void onDebouncedClick(View view) {
        // While presenter.drawerToggle is null, each click builds a new ActionBarDrawerToggle with
        // the draweropen and drawerclose strings and sets it as the layout's drawer listener. The
        // toggle is not stored back into the presenter, so this branch runs on every click.
        if (this.presenter.drawerToggle == null) {
            ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this.presenter.activity,
                    this.presenter.getView().getDrawerLayout(),
                    R.string.draweropen,
                    R.string.drawerclose);
            this.presenter.getView().getDrawerLayout().setDrawerListener(actionBarDrawerToggle);
        }
        if (!this.presenter.getView().getDrawerLayout().isDrawerOpen(8388613)) {
            this.presenter.getView().getDrawerLayout().openDrawer(8388613);
        }
    }
}
