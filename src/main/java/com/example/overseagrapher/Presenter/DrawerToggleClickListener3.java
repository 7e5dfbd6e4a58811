package com.example.overseagrapher.Presenter;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.example.overseagrapher.R;

import listener.SingleClickListener;

public class DrawerToggleClickListener3 extends SingleClickListener {
    public final DrawerPresenter presenter;

    public DrawerToggleClickListener3(DrawerPresenter drawerPresenter) {
        this.presenter = drawerPresenter;
    }

    @Override
    public void onSingleClick(View view) {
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
