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
        presenter.getView().getDeviceNameView().setVisibility(View.VISIBLE);
        presenter.getView().getConnectingLayout().setVisibility(View.VISIBLE);
        presenter.getView().getStatusTextView().setText(presenter.activity.getResources().getString(R.string.connectdevice));
        String nickName = deviceInfo.getDeviceNickName();
        presenter.getView().getDeviceNameView().setText(TextUtils.isEmpty(nickName) ? "" : nickName.replaceAll("_", " "));
        presenter.getView().getSnCodeView().setText(new StringBuffer().append
                (presenter.activity.getStringById(R.string.sncodenamedefault)).append(deviceInfo.getDeviceSnCode()).toString());
        String snCode = deviceInfo.getDeviceSnCode();
        CameraType cameraType = CameraType.getCameraType(deviceInfo.getDeviceType());
        String url;
        // The firmware check URL depends on the camera type
        if (cameraType == CameraType.xiaoYi) {
            url = "http://firmware-api.example//firmware/download?serialNumber=" + snCode + "&fileType=gzip";
        } else {
            url = "http://203.0.113.10:6020/rest/v1/firmware/upgrade?serialNumber=" + snCode + "&fileType=gzip";
        }
        FirmwareCheckCallback checkCallback = new FirmwareCheckCallback(presenter);
        CameraClient.http.request(url, checkCallback);
    }

}
