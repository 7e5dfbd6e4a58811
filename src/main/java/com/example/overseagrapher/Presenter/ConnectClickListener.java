/*
 * Handles the connect button in the drawer. If phone location is off, it first shows a location
 * prompt. Whether or not the prompt appears, it starts a camera scan. On success it compares the
 * devices known to the presenter's device manager with the camera hotspots found by the scan. It
 * then either shows a message, opens the nearby-device dialog or moves straight to the connect
 * screen. All of this reads shared state on the DrawerPresenter: wifiLink, scanner, deviceManager,
 * progressHud and activity.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;

import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import scan.ScanCallback;
import scan.ScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置连接按钮回调
 */
public class ConnectClickListener implements View.OnClickListener {

    public final DrawerPresenter presenter;

    public ConnectClickListener(DrawerPresenter presenter) {this.presenter = presenter;}

    @Override
    public void onClick(View v) {
        //判断是否打开手机定位
        if (!presenter.wifiLink.isLocationEnabled()) {
            // The prompt is shown without blocking. The scan below is started right after, so both
            // can be on screen together.
            IosAlertDialog.getInstance()
                    .setResIds(com.example.overseagrapher.R.string.permissionalerttitlre ,
                            com.example.overseagrapher.R.string.openuserphonelocation ,
                            com.example.overseagrapher.R.string.dialogcancel ,
                            com.example.overseagrapher.R.string.dialogconfirm ,
                            new IosAlertDialog.IosAlertDialogCallback() {

                                @Override
                                public void onPositiveClick() {

                                }

                                @Override
                                public void onNegativeClick() {
                                    // The settings screen is opened from the negative button. It
                                    // is skipped while presenter.hasLoaded is true.
                                    if (presenter.hasLoaded) return;
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    presenter.activity.startActivity(intent);
                                }
                            }).show(presenter.activity.getSupportFragmentManager());
        }

        ((ScanManager) presenter.scanner).startScan(new ScanCallback() {
            @Override
            public void onScanSuccess() {
                // Both lists are read only after the scan has finished, so hotspots reflects this
                // scan.
                List<DeviceInfo> devices = presenter.deviceManager.getDevices();
                ArrayList<ScanResult> hotspots = presenter.wifiLink.getCameraScanResults();
                // With no known devices, the choice rests only on hotspots. An empty result shows
                // the "no camera around" message. Otherwise the hotspots are offered as new
                // devices.
                if (devices == null || devices.isEmpty()) {
                    if (hotspots.isEmpty()) {
                        presenter.progressHud.showMessage(presenter.activity.getResources().getString(com.example.overseagrapher.R.string.aroundnocamera));
                    } else { //[附近的设备]Dialog
                        List<DeviceInfo> nearbyDevices = DrawerPresenter.convertScanResults(presenter, hotspots);
                        Bundle bundle = new Bundle();
                        // The cast needs convertScanResults to hand back an ArrayList, because the
                        // dialog reads it as a parcelable list under the key "DATAS".
                        bundle.putParcelableArrayList("DATAS", (ArrayList<? extends Parcelable>) nearbyDevices);
                        AddDeviceDialog addDeviceDialog = new AddDeviceDialog();
                        addDeviceDialog.withArguments(bundle);
                        addDeviceDialog.show(presenter.activity.getSupportFragmentManager(), addDeviceDialog.TAG);
                    }
                } else {
                    // Known devices exist. A selected device skips the chooser, and no selection
                    // falls back to the same nearby-device dialog as above.
                    DeviceInfo selectedDevice = presenter.deviceManager.getSelectedDevice();
                    if (selectedDevice == null) { //未选中
                        List<DeviceInfo> nearbyDevices = DrawerPresenter.convertScanResults(presenter, hotspots);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("DATAS", (ArrayList<? extends Parcelable>) nearbyDevices);
                        AddDeviceDialog addDeviceDialog = new AddDeviceDialog();
                        addDeviceDialog.withArguments(bundle);
                        addDeviceDialog.show(presenter.activity.getSupportFragmentManager(), addDeviceDialog.TAG);
                    } else { //已经选中了一台设备
                        // Here "DATAS" carries a single DeviceInfo rather than a list, so the
                        // connect screen must read it as one parcelable.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("DATAS", selectedDevice);
                        presenter.activity.startActivityWithBundle(ReadyToConnectActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onScanFailure() {
                // A scan failure only shows a message. No dialog or screen change follows.
                presenter.progressHud.showMessage(presenter.activity.getResources().getString(com.example.overseagrapher.R.string.cannotgetaroundcamera));
            }
        });
    }
}
