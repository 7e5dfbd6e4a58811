package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.LoadingDialog;

import camera.CameraService;
import request.RequestBuilder2;

public class   FormatSdcardConfirmListener implements IosAlertDialog.IosAlertDialogCallback {
   public final SettingItemClickListener outer;
    public FormatSdcardConfirmListener(SettingItemClickListener _this) {
        this.outer=_this;}

    @Override
    public void onPositiveClick() { }
    @Override
    public void onNegativeClick() {
        // The loading dialog is built on the UI thread. The requests are also enqueued from here,
        // after the dialog is showing.
        outer.presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final LoadingDialog show =
                        LoadingDialog.makeDialog(outer.presenter.activity).show();
                // A one-cell array, so both callback instances can share and increment the same
                // count from inner classes. Start at 0.
                final int[] j = {0};
                // Two format requests; the loading dialog closes once both have answered
                CameraService.client.enqueue(new RequestBuilder2("1").build(),
                        new FormatSdcardCallback(FormatSdcardConfirmListener.this,show,j));
                CameraService.client.enqueue(new RequestBuilder2("238").build(),

                        new FormatSdcardCallback(FormatSdcardConfirmListener.this,show,j));
            }
        });

    };

}
