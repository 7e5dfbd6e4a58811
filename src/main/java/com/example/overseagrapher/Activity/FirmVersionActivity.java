/*
 * Shows the camera's current and new firmware versions, the release notes and an upload button,
 * and tracks the upgrade through Wi-Fi events and camera broadcasts. initView hands the base
 * class's device and firmware helpers to a FirmwareUpgradePresenter, reads the device and firmware
 * info and fills the views; the click listeners then forward to the presenter. initData registers
 * a receiver for camera notifications, which onDestroy unregisters. The presenter's uploadDone
 * flag and AppState.firmwareInstallFinished are the shared state that decide whether a dropped
 * Wi-Fi link ends the screen quietly or with a dialog.
 */
package com.example.overseagrapher.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiAndTitleActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.FirmwareUploadClick;
import com.example.overseagrapher.Presenter.FirmwareUpgradePresenter;
import com.example.overseagrapher.Presenter.PresenterClickDelegate;
import com.example.overseagrapher.Presenter.SureDialogConfirmListener;
import com.example.overseagrapher.R;

import state.AppState;

import mvp.BasePresenter;

import contract.FirmVersionView;

public class FirmVersionActivity extends BaseWifiAndTitleActivity<FirmVersionView, FirmwareUpgradePresenter> implements FirmVersionView, BaseWifiActivity.WifiStateListener {

    @BindView(R.id.activity_firm_version_tv_current_firm_version)
    public TextView activity_firm_version_tv_current_firm_version;
    @BindView(R.id.activity_firm_version_tv_new_firm_version)
    public TextView activity_firm_version_tv_new_firm_version;
    @BindView(R.id.activity_firm_version_tv_infos)
    public TextView activity_firm_version_tv_infos;
    @BindView(R.id.activity_firm_version_tv_new_version_size)
    public TextView activity_firm_version_tv_new_version_size;
    @BindView(R.id.activity_firm_version_tv_ds)
    public TextView activity_firm_version_tv_ds;
    @BindView(R.id.activity_firm_version_btn_infos)
    public Button activity_firm_version_btn_infos;
    @BindView(R.id.activity_firm_version_tv_upload)
    public TextView activity_firm_version_tv_upload;
    /**
     * Created on the first initData call. onDestroy unregisters it only when it is non-null and
     * then nulls it, so a second pass through onDestroy skips unregistering.
     */
    public MyNotificationRecevier receiver;

    @Override
    public TextView getCurrentVersionView() {
        return activity_firm_version_tv_current_firm_version;
    }

    @Override
    public TextView getNewVersionView() {
        return activity_firm_version_tv_new_firm_version;
    }

    @Override
    public BasePresenter createPresenter() {
        return new FirmwareUpgradePresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_firm_version;
    }

    @Override
    public void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.action.camera.notification");
        if (receiver == null) {
            receiver = new MyNotificationRecevier();
        }
        // Registered as not exported, so only this app can deliver the camera notification to it.
        // The action string must match the one checked in onReceive.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    public void initView() {
        super.initView();
        updateTitleBar(R.drawable.back_b_icon,this.getResources().getString(R.string.firmtitle),false,R.color.setting_color_01,0, false,null,0, 0);
        FirmwareUpgradePresenter upgradePresenter = (FirmwareUpgradePresenter) presenter;
        // The helpers come from the base activity and must be set before getDeviceInfo and
        // getFirmwareInfo are called below. Firmware info is looked up by the device's SSID.
        upgradePresenter.deviceManager = deviceInfoHelper;
        upgradePresenter.firmwareManager = firmwareHelper;
        DeviceInfo info = upgradePresenter.deviceInfo = upgradePresenter.deviceManager.getDeviceInfo();
        upgradePresenter.firmwareInfo = upgradePresenter.firmwareManager.getFirmwareInfo(info.getDeviceSsid());
        // Each label is built as a localized prefix followed by a value, for example the
        // old-version string followed by the device's current firmware version.
        upgradePresenter.getView().getCurrentVersionView().setText(new StringBuffer().append(upgradePresenter.activity.getStringById(R.string.oldversion)).append(upgradePresenter.deviceInfo.getDeviceFirmVersion()).toString());
        upgradePresenter.getView().getNewVersionView().setText(new StringBuffer().append(upgradePresenter.activity.getStringById(R.string.newversion)).append(upgradePresenter.deviceInfo.getDeviceNewFirmVersion()).toString());
        upgradePresenter.getView().getInfosView().setText(upgradePresenter.firmwareInfo.getFirmwareMemo());
        upgradePresenter.getView().getNewVersionSizeView().setText(new StringBuffer().append(upgradePresenter.activity.getStringById(R.string.firmversion)).append(upgradePresenter.deviceInfo.getDeviceFirmVersion()).toString());
        // Both listeners wrap the same presenter, so the info button and the title bar's close
        // image act on the presenter's shared state.
        upgradePresenter.getView().getInfosButton().setOnClickListener(new FirmwareUploadClick(upgradePresenter));
        upgradePresenter.getView().getCloseView().setOnClickListener(new PresenterClickDelegate(upgradePresenter));
    }

    @Override
    public TextView getUploadView() {
        return activity_firm_version_tv_upload;
    }

    @Override
    public TextView getInfosView() {
        return activity_firm_version_tv_infos;
    }

    @Override
    public TextView getDsView() {
        return activity_firm_version_tv_ds;
    }

    /**
     * The close control is the title bar's image from the base class, not a view bound in this
     * layout.
     */
    @Override
    public ImageView getCloseView() {
        return titleLabelImage;
    }

    @Override
    public TextView getNewVersionSizeView() {
        return activity_firm_version_tv_new_version_size;
    }
    @Override
    public Button getInfosButton() {
        return activity_firm_version_btn_infos;
    }

    @Override
    public void onWifiConnected(String ssid) {

    }

    @Override
    public void onWifiDisconnected() {
       // Once the upload is done, a lost link is treated as the install finishing: the flag is set
       // and all activities close without a dialog. Before that point, a dialog is shown only if
       // this screen is in front.
       if (((FirmwareUpgradePresenter) presenter).uploadDone) {
           AppState.firmwareInstallFinished = true;
           activityStack.finishAllActivities();
        }
        else {
           if (activityStack.isTopActivity(this)) {
               IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                   @Override
                   public void onConfirm(IosSureDialog iosSureDialog) {
                       activityStack.finishAllActivities();
                   }
               }).show(getSupportFragmentManager());
           }
       }
    }

    @Override
    public void onPasswordError() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to the presenter's firmware warning, and the superclass handler
        // is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((FirmwareUpgradePresenter) presenter).showFirmwareWarning();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * An inner class, so it can reach the presenter, the tag and the fragment manager of the
     * enclosing activity. Registered receivers run onReceive on the main thread, so showing a
     * dialog here is allowed.
     */
    public class MyNotificationRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if( action == null || TextUtils.isEmpty(action))
                return;
            if(action.equals("com.action.camera.notification")){
                String status = intent.getStringExtra("status");
                // Missing, empty or non-numeric status values are dropped silently. Surrounding
                // spaces are trimmed, so ' 11 ' parses to 11.
                if (status == null || TextUtils.isEmpty(status)) return;
                int value;
                try {
                    value = Integer.parseInt(status.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Codes 10, 12 and 13 are only logged and any other value is ignored; only 11
                // changes state.
                switch (value) {
                    case 12:
                        Log.i(tag, "WIFIAPP_RET_SDCARD_INSERT");
                        break;
                    case 13:
                        Log.i(tag, "WIFIAPP_RET_SDCARD_REMOVE");
                        break;
                    case 10:
                        Log.i(tag, "WIFIAPP_RET_UPGRADE_START");
                        break;
                    case 11:
                        Log.i(tag, "WIFIAPP_RET_UPGRADE_FINISH");
                        // The flag is set before the dialog, so it holds even if the dialog is
                        // never confirmed.
                        AppState.firmwareInstallFinished = true;
                        IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.firminstallfinish, R.string.dialogconfirm, new SureDialogConfirmListener((FirmwareUpgradePresenter) presenter)).show(getSupportFragmentManager());
                        break;
                }
            }
        }
    }
}
