/*
 * Forwards a tap on its view to the firmware presenter's warning method. It adds no logic of its
 * own.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

/**
 * 点击回调
 */
public class PresenterClickDelegate implements View.OnClickListener {

    public final FirmwareUpgradePresenter presenter;

    public PresenterClickDelegate(FirmwareUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        presenter.showFirmwareWarning();
    }
}
