/*
 * Backs the main screen's side drawer: it supplies the menu rows, shows the device chooser and
 * turns Wi-Fi scan results into device entries. Menu titles and icons live in two parallel lists
 * that pair by index, and the inner adapter reads them on every call. The chooser dialog gets the
 * saved device list, the Wi-Fi helper and the progress HUD. Its callbacks connect to another
 * device, offer scanned cameras through AddDeviceDialog, or turn the arrow back when the dialog
 * closes. animateArrow turns the arrow to 180 degrees, and onClose returns it to 0.
 */
package com.example.overseagrapher.Presenter;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.DialogFragment.ChooseDeviceDialog;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Utils.WifiLinkUtil;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import contract.PreMainView;
import data.CallbackHolder;
import data.FirmwareRepository;
import mvp.BasePresenter;
import scan.ScanManagerBase;
import com.example.overseagrapher.Utils.DeviceNameUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 抽屉Presenter
 * 负责抽屉菜单的初始化、设备管理、扫描等功能
 */
public class DrawerPresenter extends BasePresenter<PreMainView> {

    public boolean hasLoaded;
    public DrawerMenuAdapter menuAdapter; // 菜单适配器
    /**
     * Paired with iconResIds by index, so entry i of each list describes the same drawer row.
     */
    public List<Integer> titleResIds;    // 标题资源ID列表
    public WifiLinkUtil wifiLink;         // Wi-Fi连接工具
    public FirmwareRepository connectHelper;
    public SVProgressHUD progressHud;      // 进度提示
    public ActionBarDrawerToggle drawerToggle; // 抽屉切换工具
    public ScanManagerBase scanner;       // 扫描管理器
    /**
     * Source of the current device and the saved device list used by the chooser dialog.
     */
    public CallbackHolder deviceManager;   // 设备管理器
    public List<Integer> iconResIds;      // 图标资源ID列表
    public BaseActivity activity;          // 活动上下文

    /**
     * Leaves both resource lists null, so the adapter reports zero rows.
     */
    public DrawerPresenter() {
    }

    /**
     * 构造函数
     * @param activity 活动上下文
     */
    public DrawerPresenter(BaseActivity activity) {
        this.activity = activity;
        // 初始化菜单标题
        this.titleResIds = new LinkedList(Arrays.asList(
                R.string.draweralbum,
                R.string.draweraldevice,
                R.string.drawerfault,
                R.string.drawersetting
        ));
        // 初始化菜单图标
        this.iconResIds = new LinkedList(Arrays.asList(
                R.drawable.drive_image,
                R.drawable.shebei_iocn,
                R.drawable.xinxi_icon,
                R.drawable.setup_iocn
        ));
    }

    /**
     * 显示选择设备对话框
     */
    public void showChooseDeviceDialog() {
        // Without a current device no dialog is shown; onDeviceChosen later reads the current
        // device again to compare SSIDs.
        if (this.deviceManager.getCurrentDevice() == null) {
            return;
        }
        List<DeviceInfo> deviceList = this.deviceManager.getDeviceList();
        final Bundle args = new Bundle();
        args.putParcelableArrayList("DATAS", (ArrayList) deviceList);
        args.putParcelable("DATAS1", this.wifiLink);
        args.putParcelable("DATAS2", this.progressHud);
        final ChooseDeviceDialog dialog = new ChooseDeviceDialog();
        dialog.bundle = args;
        dialog.listener = new ChooseDeviceDialog.ChooseDeviceCallback() {
            @Override
            public void onDeviceChosen(DeviceInfo device) {
                // 检查是否已连接该设备
                if (DrawerPresenter.this.deviceManager.getCurrentDevice().getDeviceSsid().equals(device.getDeviceSsid())) {
                    DrawerPresenter.this.progressHud.showInfo(DrawerPresenter.this.activity.getStringById(R.string.activehasconnect).toString());
                    return;
                }
                // 连接新设备
                Bundle deviceArgs = new Bundle();
                deviceArgs.putParcelable("DATAS", device);
                DrawerPresenter.this.activity.startActivityWithBundle(ReadyToConnectActivity.class, deviceArgs);
            }

            @Override
            public void onFooterClick() {
                // 扫描周围摄像头
                List<ScanResult> scanResults = DrawerPresenter.this.wifiLink.getCameraScanResults();
                // convertScanResults returns null for an empty scan, so both null and empty lead
                // to the no-camera error below.
                List<DeviceInfo> scannedDevices = DrawerPresenter.convertScanResults(DrawerPresenter.this, scanResults);
                if (scannedDevices == null || scannedDevices.isEmpty()) {
                    DrawerPresenter.this.progressHud.showError(DrawerPresenter.this.activity.getResources().getString(R.string.aroundnocamera));
                    return;
                }
                // 显示添加设备对话框
                Bundle deviceArgs = new Bundle();
                deviceArgs.putParcelableArrayList("DATAS", (ArrayList) scannedDevices);
                AddDeviceDialog addDialog = new AddDeviceDialog();
                addDialog.withArguments(deviceArgs);
                addDialog.show(DrawerPresenter.this.activity.getSupportFragmentManager(), addDialog.tag);
            }

            @Override
            public void onClose() {
                // 关闭时恢复箭头动画
                ViewPropertyAnimator animator = DrawerPresenter.this.getMvpView().getArrowView().animate();
                animator.setDuration(500);
                animator.rotation(0.0f);
                animator.start();
            }
        };
        dialog.show(this.activity.getSupportFragmentManager(), dialog.tag);
    }

    /**
     * 箭头旋转动画
     */
    public static void animateArrow(DrawerPresenter presenter) {
        // Sets an absolute rotation of 180 degrees, so repeated calls leave the arrow flipped
        // rather than turning it further.
        ViewPropertyAnimator viewPropertyAnimator = presenter.getMvpView().getArrowView().animate();
        viewPropertyAnimator.setDuration(500);
        viewPropertyAnimator.rotation(180.0f);
        viewPropertyAnimator.start();
    }

    /**
     * 转换Wi-Fi扫描结果为设备信息列表，结果为空时返回null
     */
    public static List convertScanResults(DrawerPresenter presenter, List list) {
        // An empty input yields null rather than an empty list, and the loop then runs zero times,
        // so arrayList is not dereferenced in that case. For two scan results the method returns
        // two DeviceInfo entries in scan order.
        ArrayList<DeviceInfo> arrayList = !list.isEmpty() ? new ArrayList() : null;
        for (ScanResult scanResult : (List<ScanResult>) list) {
            DeviceInfo deviceInfo = new DeviceInfo();
            // Each entry gets a nickname derived from the SSID, the SSID itself, the same fixed
            // password, an empty SN code and isDefault 0.
            deviceInfo.setDeviceNickName(DeviceNameUtil.fromSsid(scanResult.SSID));
            deviceInfo.setDeviceSsid(scanResult.SSID);
            deviceInfo.setDevicePassword("12345678");
            deviceInfo.setDeviceSnCode("");
            deviceInfo.setIsDefault(0);
            arrayList.add(deviceInfo);
        }
        return arrayList;
    }

    /**
     * 抽屉菜单适配器
     * 管理菜单列表项的显示
     */
    public class DrawerMenuAdapter extends BaseAdapter {
        public DrawerMenuAdapter() {
        }

        @Override
        public int getCount() {
            // A null list or lists of different sizes give zero rows, so getView never indexes
            // past the shorter list.
            if (DrawerPresenter.this.titleResIds == null || DrawerPresenter.this.iconResIds == null 
                    || DrawerPresenter.this.titleResIds.size() != DrawerPresenter.this.iconResIds.size()) {
                return 0;
            }
            return DrawerPresenter.this.titleResIds.size();
        }

        @Override
        public Object getItem(int i) {
            // No item object or stable id is exposed, so callers work with the row position alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuItemHolder viewHolder;
            // A new row is inflated only when there is no view to recycle; on reuse, the holder
            // stored in its tag saves the findViewById lookups.
            if (view == null) {
                viewHolder = new MenuItemHolder();
                view = LayoutInflater.from(DrawerPresenter.this.activity).inflate(R.layout.pre_menu_list_item, viewGroup, false);
                viewHolder.icon = (ImageView) view.findViewById(R.id.pre_menu_list_item_iv);
                viewHolder.title = (TextView) view.findViewById(R.id.pre_menu_list_item_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (MenuItemHolder) view.getTag();
            }
            // Icon and title are set on every call, including recycled rows, so a reused view
            // never shows the previous row's content.
            Glide.with(DrawerPresenter.this.activity).load(DrawerPresenter.this.iconResIds.get(i)).into(viewHolder.icon);
            viewHolder.title.setText(DrawerPresenter.this.activity.getResources().getString(((Integer) DrawerPresenter.this.titleResIds.get(i)).intValue()));
            return view;
        }

        public class MenuItemHolder {
            public TextView title;
            public ImageView icon;
        }
    }
}
