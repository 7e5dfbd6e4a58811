/*
 * Fills the drawer header for the connected device and then starts a firmware check. It shows the
 * nickname and connecting layout and sets the connected label. It then sets the nickname with
 * underscores turned to spaces and the serial number after its label. Finally it requests the
 * firmware check URL for the device's camera type and serial number, and FirmwareDownloadCallback
 * handles the reply.
 */
package com.example.overseagrapher.Presenter;

import android.text.TextUtils;
import android.view.View;

import app.ftp.CameraClient;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.R;
import com.fentera.sdk.base.CameraType;

public class DeviceDisplayUpdater implements Runnable {
    public final DrawerPresenter presenter;
    public final DeviceInfo deviceInfo;

    public DeviceDisplayUpdater(DrawerPresenter presenter, DeviceInfo deviceInfo) {
        this.presenter = presenter;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        presenter.getView().getTvDeviceNickName().setVisibility(View.VISIBLE);
        presenter.getView().getConnectingLayout().setVisibility(View.VISIBLE);
        presenter.getView().getTvConnected().setText(presenter.activity.getResources().getString(R.string.connectdevice));
        String nickName = deviceInfo.getDeviceNickName();
        // A null or empty nickname shows as empty text; a nickname such as "my_cam_1" shows as "my
        // cam 1".
        presenter.getView().getTvDeviceNickName().setText(TextUtils.isEmpty(nickName) ? "" : nickName.replaceAll("_", " "));
        presenter.getView().getTvSnCode().setText(new StringBuffer().append
                (presenter.activity.getStringById(R.string.sncodenamedefault)).append(deviceInfo.getDeviceSnCode()).toString());
        String snCode = deviceInfo.getDeviceSnCode();
        CameraType cameraType = CameraType.getCameraType(deviceInfo.getDeviceType());
        // The firmware check URL depends on the camera type (config.AppConfig)
        String url = config.AppConfig.getFirmwareCheckUrl(cameraType, snCode);
        FirmwareDownloadCallback checkCallback = new FirmwareDownloadCallback(presenter);
        CameraClient.http.request(url, checkCallback);
    }

}
