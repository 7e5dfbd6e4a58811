/*
 * Returns the drawer's device header to its not-connected look by hiding the new-version,
 * nickname, SnCode and connecting views and setting the connected label to the
 * defaultconnectdevice string. It changes views, so it must run on the main thread.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.R;

public class ResetConnectViewsRunnable implements Runnable {
    public final DrawerPresenter presenter;

    public ResetConnectViewsRunnable(DrawerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getView().getTvNewVersion().setVisibility(View.GONE);
        presenter.getView().getTvDeviceNickName().setVisibility(View.GONE);
        presenter.getView().getTvSnCode().setVisibility(View.GONE);
        presenter.getView().getConnectingLayout().setVisibility(View.GONE);
        presenter.getView().getTvConnected().setText(presenter.activity.getResources().getString(R.string.defaultconnectdevice));
    }
}
