package com.example.overseagrapher.Presenter;

import android.view.View;

import listener.SingleClickListener;

public class DrawerCloseClickListener extends SingleClickListener {
    public final DrawerPresenter presenter;

    public DrawerCloseClickListener(DrawerPresenter drawerPresenter) {
        this.presenter = drawerPresenter;
    }

    @Override
    public void onSingleClick(View view) {
        if (this.presenter.getView().getDrawerLayout().isDrawerOpen(8388613)) {
            this.presenter.getView().getDrawerLayout().closeDrawer(8388613);
        }
    }
}
