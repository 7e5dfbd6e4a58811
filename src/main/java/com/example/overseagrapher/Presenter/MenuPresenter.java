/*
 * Presenter behind the main side menu. It supplies a list adapter whose rows pair an icon with a
 * title taken from two parallel resource lists. It reacts to key/value reports from the camera by
 * updating the current device record, or by prompting about a firmware update or realtime mode. It
 * also turns Wi-Fi scan results into DeviceInfo entries. deviceRepository must be set before
 * handleDeviceReport or promptFirmwareUpdate runs, because both read the current device from it.
 */
package com.example.overseagrapher.Presenter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.FirmVersionActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Utils.WifiLinkUtil;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mvp.BasePresenter;
import contract.ActiveMainView;
import data.CallbackHolder;
import scan.ScanManagerBase;
import com.example.overseagrapher.Utils.DeviceNameUtil;
import com.example.overseagrapher.Utils.VersionUtil;

public class MenuPresenter extends BasePresenter<ActiveMainView> {
    public BaseActivity activity;
    public MenuAdapter menuAdapter;
    /**
     * Row icons: index i pairs with index i of titleResIds, so both lists must change together.
     */
    public List<Integer> iconResIds;
    public List<Integer> titleResIds;

    public FileOutputStream outputStream;
    public ActionBarDrawerToggle drawerToggle;

    public CallbackHolder deviceRepository;

    public SVProgressHUD progressHud;

    public WifiLinkUtil wifiLinkUtil;
    public ScanManagerBase firmwareDao;

    public MenuPresenter(BaseActivity baseActivity) {
        this.activity = baseActivity;

        // The title and icon lists are built in the same order, four entries each, and the adapter
        // relies on their sizes matching.
        titleResIds = new LinkedList<>(Arrays.asList(
                R.string.draweralbum,
                R.string.draweraldevice,
                R.string.drawerfault,
                R.string.drawersetting));

        iconResIds = new LinkedList<>(Arrays.asList(
                R.drawable.drive_image,
                R.drawable.shebei_iocn,
                R.drawable.xinxi_icon,
                R.drawable.setup_iocn));
    }

    public class MenuAdapter extends BaseAdapter {

        public class MenuItemViewHolder {
            public ImageView icon;
            public TextView title;
        }

        @Override
        public int getCount() {
            // A null list or a size mismatch yields 0 rows, so getView never indexes past the
            // shorter list. With the four-entry lists set in the constructor this returns 4.
            return iconResIds == null || titleResIds == null || iconResIds.size() != titleResIds.size()
                    ? 0 : titleResIds.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; getView builds each row from its position
            // alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so the findViewById lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new MenuItemViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.pre_menu_list_item, parent, false);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.pre_menu_list_item_iv);
                viewHolder.title = (TextView) convertView.findViewById(R.id.pre_menu_list_item_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuItemViewHolder) convertView.getTag();
            }

            // Icons are loaded by resource id through Glide into the holder's ImageView.
            Glide.with(activity).load(iconResIds.get(position)).into(viewHolder.icon);
            viewHolder.title.setText(activity.getStringById(titleResIds.get(position)));
            return convertView;
        }
    }

    public void handleDeviceReport(Map<String, String> map) {
        Iterator<Map.Entry<String, String> > iterator = map.entrySet().iterator();
        // The current device is read once. Keys 3037 and 3012 write into it and save after each
        // change, so a report carrying both keys saves twice.
        DeviceInfo currentDevice = this.deviceRepository.getCurrentDevice();

        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String key = next.getKey();
            String str = map.get(key);

            if (key.equals(String.valueOf(3037))) {
                currentDevice.setDeviceSnCode(str);
                this.deviceRepository.saveDevice(currentDevice);
            } else if (key.equals(String.valueOf(3012))) {
                currentDevice.setDeviceFirmVersion(str);
                this.deviceRepository.saveDevice(currentDevice);
            } else if (key.equals(String.valueOf(9101))) {
                int parseInt = Integer.parseInt(str);
                if (parseInt != 0) {
                    if (parseInt == 1) {
                        promptFirmwareUpdate();
                    }
                } else {
                    this.activity.runOnUiThread(new RealtimeOpenPromptRunnable(this));
                }
            }
        }
    }

    public final void promptFirmwareUpdate() {
        final DeviceInfo deviceInfo = this.deviceRepository.getCurrentDevice();

        // The prompt appears only when the stored new version is newer than the installed one and
        // more than 1000 ms have passed since the last recorded notification. For example, with
        // the last notification at 10,000, a call at 10,800 shows nothing and a call at 11,500
        // shows the dialog.
        if (VersionUtil.isNewer(deviceInfo.getDeviceFirmVersion(), deviceInfo.getDeviceNewFirmVersion())) {
            final long currentTimeMillis = System.currentTimeMillis();

            if (currentTimeMillis - deviceInfo.getLastNotifyMillis() > 1000) {
                IosAlertDialog.getInstance()
                        .setResIds(R.string.firmupdatetitle, R.string.dialogemptmessage,
                                R.string.firmupdaterefuse, R.string.firmupdateconfirm,
                                new IosAlertDialog.IosAlertDialogCallback() {
                                    @Override
                                    public void onPositiveClick() {
                                        // Both answers store the time captured before the dialog
                                        // was shown and save the device, so the 1000 ms gap
                                        // restarts from that moment. Only onNegativeClick also
                                        // opens FirmVersionActivity.
                                        deviceInfo.setLastNotifyMillis(currentTimeMillis);
                                        MenuPresenter.this.deviceRepository.saveDevice(deviceInfo);
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        deviceInfo.setLastNotifyMillis(currentTimeMillis);
                                        MenuPresenter.this.deviceRepository.saveDevice(deviceInfo);
                                        MenuPresenter.this.activity.startActivity2(FirmVersionActivity.class);
                                    }
                                })
                        .show(activity.getSupportFragmentManager());
            }
        }
    }

    /**
     * Returns null, not an empty list, when the scan list is empty, so callers must handle null.
     * Each scan result becomes a non-default DeviceInfo named from its SSID, with an empty SN code
     * and a fixed password. The menuPresenter argument is not used.
     */
    public static List<DeviceInfo> buildDeviceList(MenuPresenter menuPresenter, List<ScanResult> list) {
        if (list.isEmpty()) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (ScanResult scanResult : list) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setDeviceNickName(DeviceNameUtil.fromSsid(scanResult.SSID));
            deviceInfo.setDeviceSsid(scanResult.SSID);
            deviceInfo.setDevicePassword("12345678");
            deviceInfo.setDeviceSnCode("");
            deviceInfo.setIsDefault(0);
            arrayList.add(deviceInfo);
        }
        return arrayList;
    }
}
