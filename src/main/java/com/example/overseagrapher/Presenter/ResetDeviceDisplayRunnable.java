package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.R;

public class ResetDeviceDisplayRunnable implements Runnable {
    public final DrawerPresenter presenter;

    public ResetDeviceDisplayRunnable(DrawerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getView().getFirmwareTipView().setVisibility(View.GONE);
        presenter.getView().getDeviceNameView().setVisibility(View.GONE);
        presenter.getView().getSnCodeView().setVisibility(View.GONE);
        presenter.getView().getConnectingLayout().setVisibility(View.GONE);
        presenter.getView().getStatusTextView().setText(presenter.activity.getResources().getString(R.string.defaultconnectdevice));
    }
}
