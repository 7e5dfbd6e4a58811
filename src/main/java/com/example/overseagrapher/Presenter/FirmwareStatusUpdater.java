/*
 * Writes the firmware upload result into the upgrade screen's status text view. It runs on the UI
 * thread, reaching the presenter through the upload callback's outer object.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.R;

/**
 * 在界面上显示固件上传结果的回调
 */
public final class FirmwareStatusUpdater implements Runnable {

    public final int mode;
    public final FirmwareUploadCallback.UploadCallback owner;

    public FirmwareStatusUpdater(FirmwareUploadCallback.UploadCallback owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 is posted from onFailure and shows the error string. Any other mode, posted as 1
        // from onSuccess, shows the success string.
        switch (this.mode) {
            case 0: {
                owner.outer.presenter.getViewHolder().getDsView().setText(owner.outer.presenter.activity.getStringById(R.string.firmuploaderror));
                break;
            }
            default: {
                owner.outer.presenter.getViewHolder().getDsView().setText(owner.outer.presenter.activity.getStringById(R.string.firmuploadsuccess));
                break;
            }
        }
    }
}
