package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.DeviceInfo;

import mvp.BasePresenter;
import data.CallbackHolder;
import contract.AboutDeviceView;

/**
 * Presenter for the base activity. Callbacks use its activity reference to post work to the UI
 * thread.
 */
public class BaseActivityPresenter extends BasePresenter<AboutDeviceView> {

    public CallbackHolder loadingHelper;
    public DeviceInfo deviceInfo;

    public BaseActivity activity;

    public BaseActivityPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Hardware version of the shown camera, as reported with its last firmware check (the
     * firmware saved for its SSID), or "" when no check has answered yet.
     */
    public String getHardwareVersion() {
        if (deviceInfo == null || state.AppState.daoSession == null) {
            return "";
        }
        com.example.overseagrapher.Bean.FirmwareInfo info = new data.FirmwareRepository(activity,
                state.AppState.daoSession.getFirmwareInfoDao()).findBySsid(deviceInfo.getDeviceSsid());
        return info == null || info.getHardwareCode() == null ? "" : info.getHardwareCode();
    }
}
