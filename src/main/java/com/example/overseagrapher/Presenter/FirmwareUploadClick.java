/*
 * Starts a firmware upload from a debounced button. It shows a loading dialog with the "firmware
 * upload" text, then unpacks the firmware through the presenter.
 */
package com.example.overseagrapher.Presenter;

import android.os.Bundle;
import android.view.View;

import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.R;

import com.galnonex.lib.utils.DebouncedClickListener;

/**
 * 固件上传按钮点击回调
 */
public class FirmwareUploadClick extends DebouncedClickListener {

    public final FirmwareUpgradePresenter presenter;

    public FirmwareUploadClick(FirmwareUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDebouncedClick(View v) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("LOADINGSTR", presenter.activity.getResources().getString(R.string.firmupload));
            LoadingDialog loadingDialog = new LoadingDialog();
            loadingDialog.withArguments(bundle);
            // The dialog is stored on the presenter before it is shown, so later steps can find
            // and dismiss it.
            presenter.loadingDialog = loadingDialog;
            presenter.loadingDialog.show(presenter.activity.getSupportFragmentManager(), presenter.loadingDialog.TAG);
            FirmwareUpgradePresenter.unzipFirmware(presenter);
        } catch(Exception e) {
            // Any exception is only printed. A dialog that is already shown stays open, because
            // nothing here dismisses it.
            e.printStackTrace();
        }
    }
}
