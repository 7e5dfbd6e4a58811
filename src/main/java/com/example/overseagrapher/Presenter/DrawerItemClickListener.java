/*
 * Dispatches taps on the side drawer's list by position: 0 opens the local album, 2 opens the
 * fault page and 3 opens settings. Position 1 opens the device list, or scans for nearby cameras
 * when no device is saved. Every handled branch first closes the end-side drawer, and the album,
 * device and settings screens are launched with a 150 ms delay. The scan path reads results from
 * the presenter's Wi-Fi helper and offers them in AddDeviceDialog, while errors go to the
 * presenter's progress HUD. Positions outside 0 to 3 fall through the switch and do nothing.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.view.GravityCompat;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.CommonFaultActivity;
import com.example.overseagrapher.Activity.LocalAlbumActivity;
import com.example.overseagrapher.Activity.MyDeviceActivity;
import com.example.overseagrapher.Activity.SettingActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;

import app.launch.ActivityLauncher;
import scan.ScanCallback;
import scan.ScanManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽屉项目点击监听器
 * 处理侧边菜单项的点击事件
 */
public class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final MenuPresenter presenter;

    public DrawerItemClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fetched once up front, though only position 1 uses it to choose between the device page
        // and a scan.
        List<DeviceInfo> deviceList = presenter.deviceRepository.getDeviceList();
        switch (position) {
            case 0:
                // 图库
                {
                    presenter.getMvpView().getDrawerLayout().closeDrawer(GravityCompat.END);
                    BaseActivity activity = presenter.activity;
                    // startActivityDelayed is given 150 ms, the same delay used for the device and
                    // settings screens.
                    activity.startActivityDelayed(LocalAlbumActivity.class, 150L);
                    return;
                }
            case 1:
                // 我的设备，无设备时扫描周围摄像头
                if (deviceList == null || deviceList.isEmpty()) {
                    presenter.getMvpView().getDrawerLayout().closeDrawer(GravityCompat.END);
                    // The location prompt does not stop the flow: the scan below starts whether or
                    // not location is on. The dialog's negative callback opens the system location
                    // settings.
                    if (!presenter.wifiLinkUtil.isLocationEnabled()) {
                        IosAlertDialog.getInstance().setResIds(
                                R.string.permissionalerttitlre, 
                                R.string.openuserphonelocation,
                                R.string.dialogcancel, 
                                R.string.dialogconfirm, 
                                new IosAlertDialog.IosAlertDialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                                        presenter.activity.startActivity(intent);
                                    }
                                }
                        ).show(presenter.activity.getSupportFragmentManager());
                    }
                    ScanCallback scanCallback = new ScanCallback() {
                        @Override
                        public void onScanSuccess() {
                            // 扫描成功：获取扫描结果
                            ArrayList<ScanResult> scanResults = presenter.wifiLinkUtil.getCameraScanResults();
                            // isEmpty is called directly, so getCameraScanResults must return a
                            // non-null list here.
                            if (scanResults.isEmpty()) {
                                // 未扫描到设备
                                presenter.progressHud.showError(presenter.activity.getResources().getString(R.string.aroundnocamera));
                            } else {
                                // 显示扫描到的设备列表
                                List<DeviceInfo> devices = MenuPresenter.buildDeviceList(presenter, scanResults);
                                Bundle bundle = new Bundle();
                                // Only the device list goes into the bundle, under the same DATAS
                                // key the device dialogs use elsewhere.
                                bundle.putParcelableArrayList("DATAS", (ArrayList) devices);
                                AddDeviceDialog dialog = new AddDeviceDialog();
                                dialog.withArguments(bundle);
                                dialog.show(presenter.activity.getSupportFragmentManager(), dialog.tag);
                            }
                        }

                        @Override
                        public void onScanFailure() {
                            // 扫描失败：无法获取周围摄像头
                            presenter.progressHud.showError(presenter.activity.getStringById(R.string.cannotgetaroundcamera).toString());
                        }
                    }; // 扫描回调
                    ((ScanManager) presenter.firmwareDao).startScan(scanCallback);
                } else {
                    presenter.getMvpView().getDrawerLayout().closeDrawer(GravityCompat.END);
                    BaseActivity activity = presenter.activity;
                    activity.startActivityDelayed(MyDeviceActivity.class, 150L);
                }
                return;
            case 2:
                // 故障
                presenter.getMvpView().getDrawerLayout().closeDrawer(GravityCompat.END);
                presenter.activity.startActivity2(CommonFaultActivity.class);
                return;
            case 3:
                // 设置
                presenter.getMvpView().getDrawerLayout().closeDrawer(GravityCompat.END);
                BaseActivity activity = presenter.activity;
                ActivityLauncher activityLauncher = new ActivityLauncher(
                        activity, 
                        SettingActivity.class, 
                        150
                ); // 设置页启动器
                // The launcher is posted to a new Handler with a 150 ms delay, so the settings
                // screen opens after the drawer starts closing.
                new Handler().postDelayed(activityLauncher, 150);
                return;
        }
    }
}
