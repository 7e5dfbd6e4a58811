/*
 * Drives the firmware upload after the camera answers a mode-change request. When the status
 * arrives, it marks the app state as mode 3 and sends the chosen firmware file through
 * CameraClient. The inner UploadCallback then pushes progress and the result to the UI thread. On
 * success it asks the presenter to start the upgrade.
 */
package com.example.overseagrapher.Presenter;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import progress.ProgressCallback;
import state.AppState;
import app.ftp.CameraClient;
import okhttp3.Call;
import okhttp3.Response;
import status.StatusCallback;

/**
 * 切换模式后上传固件
 */
public class FirmwareUploadCallback extends StatusCallback {

    public final FirmwareUpgradePresenter presenter;
    public final File firmwareFile;

    public FirmwareUploadCallback(FirmwareUpgradePresenter presenter, File firmwareFile) {
        super();
        this.presenter = presenter;
        this.firmwareFile = firmwareFile;
    }

    @Override
    public void onError(String error) {
        Log.i(presenter.logTag, "changeMode 3 onFailed" + error);
    }

    @Override
    public void onStatus(int i) {
        Log.i(presenter.logTag, "changeMode 3 onSuccess i:" + i);
        // The global mode is set before the upload starts, so code reading AppState.mode during
        // the upload sees 3.
        AppState.mode = 3;
        // A new UploadCallback is created per upload. Its outer field lets the UI runnables reach
        // this presenter.
        CameraClient.uploadFile(firmwareFile, new UploadCallback());
    }

    /**
     * 固件上传进度回调
     */
    class UploadCallback implements ProgressCallback {

        //外部的回调对象
        final FirmwareUploadCallback outer = FirmwareUploadCallback.this;

        @Override
        public void onProgress(double downloaded, double total) {
            Log.i(presenter.logTag, "v:" + downloaded + "v1:" + total);
            // Progress may arrive off the UI thread, so the text update is posted to the activity.
            presenter.activity.runOnUiThread(new ProgressUpdateRunnable(this, downloaded, total));
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.i(presenter.logTag, "onFailure" + e.getMessage());
            // The upgrading flag is cleared before the error text is posted, so the presenter no
            // longer counts as busy once the upload has failed.
            presenter.upgrading = false;
            presenter.activity.runOnUiThread(new FirmwareStatusUpdater(this, 0));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Log.i(presenter.logTag, "onResponse");
        }

        @Override
        public void onSuccess(String result) {
            presenter.activity.runOnUiThread(new FirmwareStatusUpdater(this, 1));
            // The success text is queued first. requestUpgrade then runs on the callback's own
            // thread, after the file is on the camera.
            FirmwareUpgradePresenter.requestUpgrade(presenter);
        }
    }
}
