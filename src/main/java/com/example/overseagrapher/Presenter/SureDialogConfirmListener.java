package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosSureDialog;

public class SureDialogConfirmListener implements IosSureDialog.IosSureDialogCallback {
    public final FirmwareUpgradePresenter owner;

    public SureDialogConfirmListener(FirmwareUpgradePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(IosSureDialog iosSureDialog) {
        owner.deviceInfo.setDeviceFirmVersion(owner.deviceInfo.getDeviceNewFirmVersion());
        owner.uploader.updateDevice(owner.deviceInfo);
        // Always ends with a NullPointerException
        throw null;
    }
}
