package com.example.overseagrapher.Presenter;

import android.content.Intent;

import com.example.overseagrapher.Activity.PreMainActivity;
import com.example.overseagrapher.DialogFragment.IosSureDialog;

import app.net.ConnectionManager;
import state.AppState;

/**
 * Confirms the camera's "upgrade finished" notice: the new firmware version becomes the device's
 * version, and since the camera restarts after installing, this phone's session ends and the
 * dash-camera home (PreMainActivity) is brought back on top of the screens of the old connection.
 */
public class SureDialogConfirmListener implements IosSureDialog.IosSureDialogCallback {
    public final FirmwareUpgradePresenter owner;

    public SureDialogConfirmListener(FirmwareUpgradePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(IosSureDialog iosSureDialog) {
        owner.deviceInfo.setDeviceFirmVersion(owner.deviceInfo.getDeviceNewFirmVersion());
        owner.deviceManager.updateDevice(owner.deviceInfo);
        owner.upgrading = false;
        owner.uploadDone = false;
        AppState.firmwareInstallFinished = true;
        AppState.cameraConnected = false;
        AppState.connectState = 0;
        AppState.mode = 1;
        ConnectionManager.Holder.INSTANCE.close();
        Intent intent = new Intent(owner.activity, PreMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
