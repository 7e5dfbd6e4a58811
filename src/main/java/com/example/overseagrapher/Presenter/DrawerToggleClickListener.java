/*
 * Click listener that closes the drawer anchored at GravityCompat.END of the presenter's view if
 * that drawer is open. A click while the drawer is closed does nothing, so this listener only ever
 * closes it.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import androidx.core.view.GravityCompat;

/**
 * Click listener that closes the end drawer when it is open.
 */
public class DrawerToggleClickListener implements View.OnClickListener {
    public final MenuPresenter presenter;

    public DrawerToggleClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        if (presenter.getView().getDrawerLayout().isDrawerOpen(GravityCompat.END)) {
            presenter.getView().getDrawerLayout().closeDrawer(GravityCompat.END);
        }
    }
}
