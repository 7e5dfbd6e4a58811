/*
 * Shows firmware transfer progress as a percentage after the "firmware upload" text. The
 * constructor chosen decides whether the progress came from an upload callback or a download
 * callback, and run reaches that callback's presenter to set the status view.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.R;

/**
 * 更新移动设备上固件更新进度的回调
 */
public final class ProgressUpdateRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final double downloaded;
    public final double total;

    public ProgressUpdateRunnable(FirmwareUploadCallback.UploadCallback callback, double downloaded, double total) {
        this.mode = 0;
        this.target = callback;
        this.downloaded = downloaded;
        this.total = total;
    }

    public ProgressUpdateRunnable(FirmwareDownloadCallback2 callback, double downloaded, double total) {
        this.mode = 1;
        this.target = callback;
        this.downloaded = downloaded;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                FirmwareUploadCallback.UploadCallback callback = (FirmwareUploadCallback.UploadCallback) this.target;
                double v = this.downloaded;
                double v1 = this.total;
                // The percentage is truncated toward zero. Example: 512 of 2048 gives (int)(51200
                // / 2048) = 25, so "25%" is shown. A total of 0 with progress above 0 casts to
                // Integer.MAX_VALUE, and 0 of 0 casts to 0.
                callback.outer.presenter.getViewHolder().getDsView().setText(new StringBuilder().append(callback.outer.presenter.activity.getStringById(R.string.firmupload)).append((int) (v * 100 / v1)).append("%").toString());
                break;
            }
            default: {
                // Download progress uses the same "firmware upload" label text and percentage
                // formula as upload progress.
                FirmwareDownloadCallback2 callback2 = (FirmwareDownloadCallback2) this.target;
                double v = this.downloaded;
                double v1 = this.total;
                callback2.presenter.getViewHolder().getDsView().setText(new StringBuilder().append(callback2.presenter.activity.getStringById(R.string.firmupload)).append((int) (v * 100 / v1)).append("%").toString());
                break;
            }
        }
    }
}
