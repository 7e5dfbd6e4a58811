/*
 * Handles the two buttons of a dialog shown while connecting. The positive button finishes the
 * hosting ReadyToConnectActivity at once. The negative button first asks the camera to close its
 * session and finishes the activity when that request returns, whether it succeeds or fails.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;

import java.io.IOException;

import app.ftp.CameraClient;
import okhttp3.Call;
import okhttp3.Response;

public class AlertDialogCallback implements IosAlertDialog.IosAlertDialogCallback {
    public final SessionCallback sessionCallback;

    public AlertDialogCallback(SessionCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    @Override
    public void onPositiveClick() {
        ((ReadyToConnectActivity) sessionCallback.presenter.context).finish();
    }

    @Override
    public void onNegativeClick() {
        // finish is called only from inside the two callbacks, so the screen stays open until the
        // close request has an outcome.
        CameraClient.closeSession(new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
                ((ReadyToConnectActivity) sessionCallback.presenter.context).finish();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The camera did not answer: the session is closed on this side anyway.
                ((ReadyToConnectActivity) sessionCallback.presenter.context).finish();
            }
        });
    }
}
