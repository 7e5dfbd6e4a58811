/*
 * Routes taps on the side drawer's list to screens by item position. Each branch closes the drawer
 * first. A short delay before starting the next screen lets the close animation run. The "my
 * device" row depends on whether the device manager knows any devices. If it knows none, the row
 * runs the same location prompt and camera scan as the connect button, but always ends in the
 * nearby-device dialog.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import app.launch.ActivityLauncher;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.CommonFaultActivity;
import com.example.overseagrapher.Activity.LocalAlbumActivity;
import com.example.overseagrapher.Activity.MyDeviceActivity;
import com.example.overseagrapher.Activity.SettingActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import scan.ScanCallback;
import scan.ScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑菜单项目点击回调
 */
public class DrawerItemClickListener2 implements AdapterView.OnItemClickListener {

    public final DrawerPresenter presenter;

    public DrawerItemClickListener2(DrawerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<DeviceInfo> devices = presenter.deviceManager.getDevices();
        // While presenter.hasLoaded is true, every tap is ignored, including a tap on the album
        // row.
        if (presenter.hasLoaded) return;
        // Positions 0 to 3 match the drawer rows. Any other position falls through and does
        // nothing.
        switch (position) {
            case 0: { //[本地相册]
                presenter.getViewHolder().getDrawerLayout().closeDrawer(Gravity.END);
                presenter.activity.startActivityDelayed(LocalAlbumActivity.class, 150L);
                break;
            }
            case 1: { //[我的设备]或[手机连接设备]
                // A null or empty device list means nothing is paired yet, so this row acts as
                // "connect phone to device" instead of opening the device list.
                if (devices == null || devices.isEmpty()) {
                    presenter.getViewHolder().getDrawerLayout().closeDrawer(Gravity.END);
                    // The prompt does not block. The scan below starts whether location is on or
                    // off.
                    if(!presenter.wifiLink.isLocationEnabled()) {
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
                                                if (presenter.hasLoaded) return;
                                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                presenter.activity.startActivity(intent);
                                            }
                                        }).show(presenter.activity.getSupportFragmentManager());
                    }
                    ((ScanManager) presenter.scanner).startScan(new ScanCallback() {
                        @Override
                        public void onScanSuccess() {
                            // Only the scanned hotspots matter here. Known devices were already
                            // found empty, so there is no selected-device branch.
                            ArrayList<ScanResult> hotspots = presenter.wifiLink.getCameraScanResults();
                            if (hotspots.isEmpty()) {
                                presenter.progressHud.showMessage(presenter.activity.getResources().getString(com.example.overseagrapher.R.string.aroundnocamera));
                            } else {
                                List<DeviceInfo> nearbyDevices = DrawerPresenter.convertScanResults(presenter, hotspots);
                                Bundle bundle = new Bundle();
                                // The nearby devices go to the dialog as a parcelable list under
                                // "DATAS". This needs convertScanResults to return an ArrayList.
                                bundle.putParcelableArrayList("DATAS", (ArrayList<? extends Parcelable>) nearbyDevices);
                                AddDeviceDialog addDeviceDialog = new AddDeviceDialog();
                                addDeviceDialog.withArguments(bundle);
                                addDeviceDialog.show(presenter.activity.getSupportFragmentManager(), addDeviceDialog.TAG);
                            }
                        }

                        @Override
                        public void onScanFailure() {
                            presenter.progressHud.showMessage(presenter.activity.getResources().getString(com.example.overseagrapher.R.string.cannotgetaroundcamera));
                        }
                    });
                } else {
                    // With at least one known device, the device list opens 150 ms after the
                    // drawer starts closing.
                    presenter.getViewHolder().getDrawerLayout().closeDrawer(Gravity.END);
                    presenter.activity.startActivityDelayed(MyDeviceActivity.class, 150L);
                }
                break;
            }
            case 2: { //[常见故障]
                presenter.getViewHolder().getDrawerLayout().closeDrawer(Gravity.END);
                // The fault page opens through startActivity2 with no delay, unlike the other
                // rows.
                presenter.activity.startActivity2(CommonFaultActivity.class);
                break;
            }
            case 3: { //[设置]
                presenter.getViewHolder().getDrawerLayout().closeDrawer(Gravity.END);
                BaseActivity activity = presenter.activity;
                // The settings screen is launched from a Handler on the current thread after 150
                // ms. ActivityLauncher also receives the activity, the target class and a 150
                // value.
                new Handler().postDelayed(new ActivityLauncher(activity, SettingActivity.class, 150), 150L);
                break;
            }
        }
    }
}
