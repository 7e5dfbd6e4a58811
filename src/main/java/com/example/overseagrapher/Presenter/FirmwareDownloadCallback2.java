/*
 * Tracks the firmware upload to the camera. Progress values are logged and handed to the UI
 * thread. A failure clears the presenter's upgrading flag and shows the upload-error text, while
 * success shows the upload-success text and then sends the upgrade command through requestUpgrade.
 * onResponse only logs, so the shown result depends on onSuccess and onFailure.
 */
package com.example.overseagrapher.Presenter;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import progress.ProgressCallback;

public class FirmwareDownloadCallback2 implements ProgressCallback {
    public final FirmwareUpgradePresenter presenter;

    public FirmwareDownloadCallback2(FirmwareUpgradePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(double v, double v1) {
        Log.i(presenter.tag, "v:" + v + "v1:" + v1);
        presenter.activity.runOnUiThread(new ProgressUpdateRunnable(this, v, v1));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i(presenter.tag, "onFailure" + e.getMessage());
        presenter.upgrading = false;
        presenter.activity.runOnUiThread(new UploadResultRunnable(this, 0));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Log.i(presenter.tag, "onResponse");
    }

    @Override
    public void onSuccess(String s) {
        presenter.activity.runOnUiThread(new UploadResultRunnable(this, 1));
        FirmwareUpgradePresenter.requestUpgrade(presenter);
    }
}
