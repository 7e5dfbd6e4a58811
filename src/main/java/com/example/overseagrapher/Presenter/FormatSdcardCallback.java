/*
 * Handles the answers to the two requests that FormatSdcardConfirmListener sends for a format,
 * with one LoadingDialog and one counter shared by both callback instances. All dialog work is
 * posted to the activity's UI thread. A failure of either request shows the failure dialog and
 * closes the loading dialog at once. Responses are counted, and only the second response shows the
 * success dialog and closes the loading dialog. Failures never touch the counter, so one failed
 * and one answered request leave it at 1 and no success dialog appears.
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

public class  FormatSdcardCallback implements Callback {
   public final FormatSdcardConfirmListener listener;
   public final LoadingDialog dialog;
   /**
    * One-element array shared by both callbacks so that each sees the other's increment; it starts
    * as {0}, created in FormatSdcardConfirmListener.onNegativeClick.
    */
   public final int[] counter;
    public FormatSdcardCallback(FormatSdcardConfirmListener listener, LoadingDialog show, int[] i) {
        this.listener=listener;
        this.dialog=show;
        this.counter=i;
        }

    @Override
    public void onFailure(Call call, IOException e) {
        // The failure dialog reuses the IosSureDialog instance with the settingformatsdcardfailed
        // text, and its confirm callback does nothing.
        listener.outer.presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IosSureDialog.getInstance().setTexts( listener.outer.presenter.activity
                        .getStringById(R.string.permissionalerttitlre).toString()
                        ,listener.outer.presenter.activity
                                .getStringById(R.string.settingformatsdcardfailed).toString(),
                        listener.outer.presenter.activity
                                .getStringById(R.string.dialogconfirm).toString(),new IosSureDialog.IosSureDialogCallback() {
                            @Override
                            public void onConfirm(IosSureDialog dialog) {
                                // Information only: the dialog closes itself.
                            }
                        }).show(listener.outer.presenter.activity.getSupportFragmentManager());
                // Closes the shared loading dialog after the failure dialog's show call, whether
                // or not the other request is still pending.
                listener.outer.presenter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Reads the whole body into bytes only for this log line, and the bytes are not used
        // afterwards.
        Log.e(listener.outer.presenter.TAG, "onResponse: "+response.body().bytes().toString() );
        listener.outer.presenter.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The increment runs inside the UI-thread runnable, so the two callbacks update
                // the counter one after the other. For example, the format request answers and the
                // counter becomes 1, then the record request answers and it becomes 2. Any
                // response counts here, whatever its HTTP status or body.
                counter[0]++;
                if(counter[0]<2)
                    return;
                // Reached only on the second counted response, so the success dialog and the
                // dismiss happen once per format.
                IosSureDialog.getInstance().setTexts(listener.outer.presenter.activity.getStringById(R.string.permissionalerttitlre).toString()
                        ,listener.outer.presenter.activity.getStringById(R.string.settingformatsdcardsuccess).toString(),
                        listener.outer.presenter.activity.getStringById(R.string.dialogconfirm).toString(),new IosSureDialog.IosSureDialogCallback() {
                            @Override
                            public void onConfirm(IosSureDialog dialog) {
                                // Information only: the dialog closes itself.
                            }
                        }).show(listener.outer.presenter.activity.getSupportFragmentManager());
                listener.outer.presenter.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });

    }
}
