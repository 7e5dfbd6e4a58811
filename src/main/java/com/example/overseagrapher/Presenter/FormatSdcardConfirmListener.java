/*
 * Runs the SD-card format when the alert dialog calls onNegativeClick, while onPositiveClick does
 * nothing. The format shows a loading dialog and enqueues two requests, each with its own
 * FormatSdcardCallback. Both callbacks share that dialog and one counter, so the dialog closes
 * only after both requests have answered or either one has failed.
 */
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
        outer.presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is shown on the UI thread before either request is enqueued,
                // so both callbacks find a dialog to dismiss.
                final LoadingDialog show =
                        LoadingDialog.makeDialog(outer.presenter.activity).show();
                // A fresh counter for each confirmation, so a second format counts again from 0.
                final int[] j = {0};
                // Two format requests; the loading dialog closes once both have answered
                // The format (3010 par=1), then back to record mode (3001 par=1), as in CameraClient.sendQueries
                RequestBuilder2 format = new RequestBuilder2("3010");
                format.params.put("par", "1");
                RequestBuilder2 record = new RequestBuilder2("3001");
                record.params.put("par", "1");
                // Both requests go out together, and the counter does not depend on which one
                // answers first.
                CameraService.client.enqueue(format.build(),
                        new FormatSdcardCallback(FormatSdcardConfirmListener.this,show,j));
                CameraService.client.enqueue(record.build(),

                        new FormatSdcardCallback(FormatSdcardConfirmListener.this,show,j));
            }
        });

    };

}
