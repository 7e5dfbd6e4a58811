/*
 * Reports the outcome of the settings-recovery request started by RecoverySettingsConfirmListener.
 * A response counts as success only when HTTP succeeded and the status parsed from the body is 0.
 * On success the loading dialog closes and a confirmation dialog appears. Otherwise the loading
 * dialog closes and progressHud shows an error. A network failure closes the loading dialog and
 * shows the exception's message, or an empty string when it has none.
 */
package com.example.overseagrapher.Presenter;

import android.util.Log;

import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.R;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import status.StatusCallback;

public class RecoverySettingsCallback implements Callback {
    public final RecoverySettingsConfirmListener listener;
    public final LoadingDialog dialog;

    public RecoverySettingsCallback(RecoverySettingsConfirmListener listener, LoadingDialog show) {
        this.listener=listener;
        this.dialog=show;
        }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // This logs the ResponseBody object itself; the body is read below for its <Status>.
        Log.e(listener.outer.presenter.TAG, "onResponse: "+response.body().toString() );
        // A null body is parsed as an empty string, and the body is read here once, before the
        // close below.
        final Integer code = StatusCallback.parseStatus(response.body() == null ? "" : response.body().string());
        // Integer.valueOf(0).equals(code) is false when code is null, so a body without a parsable
        // status never counts as success.
        final boolean success = response.isSuccessful() && Integer.valueOf(0).equals(code);
        // With HTTP success the message carries the code, e.g. status 4 gives "Status 4" and a
        // null code gives "Status null". Otherwise the message is the HTTP reason phrase.
        final String message = response.isSuccessful() ? "Status " + code : response.message();
        // Every value the UI needs is already captured, so the response can be closed before the
        // UI work is posted.
        response.close();
        listener.outer.presenter.activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
        // Posted after the dismiss runnable, so the loading dialog goes away before the result is
        // shown.
        listener.outer.presenter.activity.runOnUiThread(  new Runnable() {
            @Override
            public void run() {
                if (!success) {
                    listener.outer.presenter.progressHud.showError(message == null ? "" : message);
                    return;
                }
                IosSureDialog.getInstance().setTexts(listener.outer.presenter.activity.getStringById(R.string.permissionalerttitlre).toString()
                        ,listener.outer.presenter.activity.getStringById(R.string.settingformatrecoverysuccess).toString(),
                        listener.outer.presenter.activity.getStringById(R.string.dialogconfirm).toString(),new IosSureDialog.IosSureDialogCallback() {
                            @Override
                            public void onConfirm(IosSureDialog dialog) {
                                // Information only: the dialog closes itself.
                            }
                        }).show(listener.outer.presenter.activity.getSupportFragmentManager());
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The camera did not answer: the loading dialog closes and the settings stay as they were.
        listener.outer.presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                listener.outer.presenter.progressHud.showError(e.getMessage() == null ? "" : e.getMessage());
            }
        });
    }
}
