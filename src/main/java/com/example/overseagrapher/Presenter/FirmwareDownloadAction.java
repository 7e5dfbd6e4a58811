/*
 * Starts a firmware download from the answer to the download prompt and follows its progress
 * through DownCallback2. onNegativeClick sets presenter.hasLoaded and reads the URL and the local
 * save path from FirmwareInfo. It then enqueues an OkHttp call whose DownloadCallback writes to
 * that path and reports to DownCallback2. hasLoaded stays true while a download runs. It is
 * cleared when the URL or path is missing, when the download fails, or when the user confirms the
 * success dialog.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Bean.FirmwareInfo;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;

import java.io.File;
import java.io.IOException;

import app.ftp.CameraClient;
import http.HttpClientHolder;
import progress.ProgressCallback;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import request.DownloadCallback;
import camera.RequestHelper;

public class FirmwareDownloadAction implements IosAlertDialog.IosAlertDialogCallback {
    public final FirmwareInfo firmwareInfo;
    public final File targetFile;
    public final DrawerPresenter presenter;

    public FirmwareDownloadAction(DrawerPresenter drawerPresenter, FirmwareInfo firmwareInfo, File file) {
        this.presenter = drawerPresenter;
        this.firmwareInfo = firmwareInfo;
        this.targetFile = file;
    }

    @Override
    public void onNegativeClick() {
        this.presenter.hasLoaded = true;
        String firmwareUrl = this.firmwareInfo.getFirmwareUrl();
        String localFirmSvaedPath = this.firmwareInfo.getLocalFirmSvaedPath();
        DownCallback2 downCallback = new DownCallback2(this);
        RequestHelper requestHelper = CameraClient.helper;
        // Both null checks are evaluated by the single | operator. Either null aborts the download
        // and clears hasLoaded again, so no request is sent.
        if ((firmwareUrl == null) | (localFirmSvaedPath == null)) {
            this.presenter.hasLoaded = false;
            return;
        }
        HttpClientHolder.client.newCall(new Request.Builder().url(firmwareUrl).build()).enqueue(new DownloadCallback(requestHelper, downCallback, localFirmSvaedPath, null));
    }

    @Override
    public void onPositiveClick() {

    }

    /**
     * Progress listener handed to DownloadCallback. It reaches the presenter and the target file
     * through the outer action held in cWrapper.
     */
    public class DownCallback2 implements ProgressCallback {
        final FirmwareDownloadAction cWrapper;

        DownCallback2(FirmwareDownloadAction cWrapper) {
            this.cWrapper = cWrapper;
        }

        @Override
        public void onSuccess(String str) {

        }

        @Override
        public void onFailure(Call call, IOException iOException) {
            this.cWrapper.presenter.hasLoaded = false;
            // A failed download can leave a partial file at the target path. Deleting it matters
            // because DownloadPromptRunnable skips the prompt whenever that file exists, so a
            // later check can offer the download again.
            if (this.cWrapper.targetFile.exists()) {
                this.cWrapper.targetFile.delete();
            }
        }

        @Override
        public void onProgress(double current, double total) {
            // Completion is detected when current reaches total, for example 100 of 100. The
            // success dialog is shown at that point, and hasLoaded is cleared only once its button
            // is confirmed.
            if (current >= total) {
                IosSureDialog.getInstance()
                        .setTexts(this.cWrapper.presenter.activity.getStringById(R.string.permissionalerttitlre).toString(),
                                this.cWrapper.presenter.activity.getStringById(R.string.downliadfirmwaresuccess).toString(),
                                this.cWrapper.presenter.activity.getStringById(R.string.dialogconfirm).toString(), new IosSureDialog.IosSureDialogCallback() {
                                    @Override
                                    public void onConfirm(IosSureDialog dialog) {
                                        DownCallback2.this.cWrapper.presenter.hasLoaded = false;
                                    }
                                })
                        .show(this.cWrapper.presenter.activity.getSupportFragmentManager());
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            long currentTimeMillis = System.currentTimeMillis();
        }
    }
}
