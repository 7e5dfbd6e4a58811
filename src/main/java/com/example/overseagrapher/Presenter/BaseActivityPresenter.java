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



    /**
     * Shows the camera's serial number, its production date (digits 10-11 of the SN are the year,
     * 12-13 the week; the Monday of that week is shown), and its hardware and software versions.
     */
    public void showDeviceInfo() {
        AboutDeviceView view = getView();
        if (view == null || deviceInfo == null) {
            return;
        }
        String sn = deviceInfo.getDeviceSnCode();
        if (sn != null && sn.length() > 14) {
            try {
                int year = 2000 + Integer.parseInt(sn.substring(10, 12));
                int week = Integer.parseInt(sn.substring(12, 14));
                java.util.Calendar calendar = new java.util.GregorianCalendar(year, java.util.Calendar.JANUARY, 1);
                calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                calendar.add(java.util.Calendar.DATE, (week - 1) * 7);
                calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                view.getDtvView().setText(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(calendar.getTime()));
            } catch (NumberFormatException e) {
                // not a dated serial number: no production date is shown
            }
        }
        view.getFcscView().setText(sn);
        view.getDwnvView().setText(getHardwareVersion());
        view.getDwpvView().setText(deviceInfo.getDeviceFirmVersion());
    }

    /** Shows the SD card's total and free space (decimal byte counts from command 3039). */
    public void showStorage(com.example.overseagrapher.Bean.DeviceInfoBean storage) {
        AboutDeviceView view = getView();
        if (view == null || storage == null) {
            return;
        }
        try {
            if (!android.text.TextUtils.isEmpty(storage.getCardcapacity())) {
                view.getSccView().setText(com.example.overseagrapher.Utils.FileSizeFormatter.format(Long.parseLong(storage.getCardcapacity().trim()), 3));
            }
            if (!android.text.TextUtils.isEmpty(storage.getRemainspace())) {
                view.getRcvView().setText(com.example.overseagrapher.Utils.FileSizeFormatter.format(Long.parseLong(storage.getRemainspace().trim()), 3));
            }
        } catch (NumberFormatException e) {
            // not a byte count: the figures stay as they were
        }
    }
}
