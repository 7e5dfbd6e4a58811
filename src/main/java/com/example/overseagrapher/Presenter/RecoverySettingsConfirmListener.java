/*
 * Starts the settings recovery when the alert dialog calls onNegativeClick, while onPositiveClick
 * does nothing. The recovery shows a loading dialog and sends a single request (666, par 99).
 * RecoverySettingsCallback then closes the dialog and reports the result.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.LoadingDialog;

import camera.CameraService;
import request.RequestBuilder2;

public class   RecoverySettingsConfirmListener implements IosAlertDialog.IosAlertDialogCallback {
    public final SettingItemClickListener outer;
    public RecoverySettingsConfirmListener(SettingItemClickListener _this) {
        this.outer=_this;
    }

    @Override
    public void onPositiveClick() {

    }
    @Override
    public void onNegativeClick() {
        outer.presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown before the request is enqueued, so the callback always has a dialog to
                // close.
                final LoadingDialog show = LoadingDialog.makeDialog(outer.presenter.activity).show();
                RequestBuilder2 builder = new RequestBuilder2("666");
                builder.params.put("par", "99");
                CameraService.client.enqueue(builder.build(),
                        new RecoverySettingsCallback(RecoverySettingsConfirmListener.this,show));
            }
        });

    }
}
