/*
 * Shows the firmware upload result on the UI thread. Type 0 sets the upload-error text and any
 * other value sets the success text; FirmwareDownloadCallback2 passes 0 on failure and 1 on
 * success.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.R;

public final class UploadResultRunnable implements Runnable {
    public final int type;
    public final FirmwareDownloadCallback2 owner;

    public UploadResultRunnable(FirmwareDownloadCallback2 owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final void run() {
        // 根据类型设置不同的文本
        switch (type) {
            case 0:
                owner.presenter.getView().getUploadView().setText(owner.presenter.activity.getStringById(R.string.firmuploaderror));
                break;
            default:
                owner.presenter.getView().getUploadView().setText(owner.presenter.activity.getStringById(R.string.firmuploadsuccess));
                break;
        }

    }
}
