/*
 * Receives the camera's reply to the upgrade command. A network failure, a non-success HTTP code
 * or a non-zero parsed status clears the presenter's upgrading flag. Otherwise uploadDone is set
 * and work is posted to the UI thread.
 */
package com.example.overseagrapher.Presenter;


import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import status.StatusCallback;

public class UpgradeCommandCallback implements Callback {
    public final FirmwareUpgradePresenter owner;

    public UpgradeCommandCallback(FirmwareUpgradePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i(owner.tag, "upgradeCmdObservable onFailure:" + e.getMessage());
        owner.upgrading = false;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.i(owner.tag, "upgradeCmdObservable onResponse");
        // The body is read in full before the response is closed, and a missing body becomes empty
        // text; when parseStatus gives null, only the HTTP code decides.
        String text = response.body() == null ? "" : response.body().string();
        response.close();
        Integer status = StatusCallback.parseStatus(text);
        if (!response.isSuccessful() || (status != null && status != 0)) {
            Log.i(owner.tag, "upgradeCmdObservable onResponse code:" + response.code() + " status:" + status);
            owner.upgrading = false;
            return;
        }
        owner.uploadDone = true;
        owner.activity.runOnUiThread(new androidx.camera.core.impl.DispatchRunnable(this));
    }
}
