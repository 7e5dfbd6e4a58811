/*
 * Presenter for the device Wi-Fi change screen that turns the 200 and 300 messages from
 * WifiSetupClickListener into user feedback. On 300 it shows an error HUD. On 200 it shows a
 * success dialog whose confirm button sends command 3018 to the device. Whether that request
 * answers or fails, the same steps follow: the stored device record and any matching firmware
 * record are rewritten with the new name and password, and the repository is refreshed. The
 * repository, store, HUD and view fields must be assigned before these messages arrive.
 */
package com.example.overseagrapher.Presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.FirmwareInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import java.io.IOException;

import contract.WifiInfoView;
import mvp.BasePresenter;
import camera.CameraService;
import okhttp3.Call;
import okhttp3.Response;
import data.CallbackHolder;
import data.DeviceRepository;
import data.FirmwareRepository;
import request.RequestBuilder2;

/**
 * Presenter for changing the Wi-Fi name and password of the device.
 */
public class WifiSetupPresenter extends BasePresenter<WifiInfoView> {

    public BaseActivity activity;
    public DeviceRepository callback;
    /**
     * deviceStore supplies and saves the DeviceInfo that the 3018 callbacks rewrite. The field
     * named callback is the DeviceRepository that gets refreshed afterwards.
     */
    public CallbackHolder deviceStore;
    public FirmwareRepository firmwareService;
    public SVProgressHUD progressHud;
    /**
     * Grows by one each time the 3018 request finishes, whichever callback runs. It is only
     * logged, and nothing in this class resets it.
     */
    public int retryCount = 0;

    public WifiSetupPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * new Handler() binds to the Looper of the thread that constructs the presenter. The dialog
     * and HUD shown from handleMessage depend on that being the main thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    IosSureDialog.getInstance()
                            .setTexts(activity.getStringById(R.string.permissionalerttitlre).toString(),
                                    activity.getStringById(R.string.wifidevicesuccessmsg).toString(),
                                    activity.getStringById(R.string.dialogconfirm).toString(),
                                    new IosSureDialog.IosSureDialogCallback() {
                                        @Override
                                        public void onConfirm(IosSureDialog dialog) {
                                            okhttp3.Callback setDeviceCallback;
                                            // Failure and response run identical bookkeeping, so
                                            // the local records change even when the device never
                                            // received 3018.
                                            setDeviceCallback = new okhttp3.Callback() {
                                                @Override
                                                public void onFailure(Call call, IOException e) {
                                                    retryCount += 1;
                                                    Log.i(logTag, new StringBuilder("onFailure: 第").append(retryCount).toString());
                                                    DeviceInfo deviceInfo = deviceStore.getDevice();
                                                    // The firmware lookup uses the old SSID, so it must
                                                    // come before setDeviceSsid below; otherwise the
                                                    // search would use the new name and miss the record.
                                                    FirmwareInfo firmwareInfo = firmwareService.findBySsid(deviceInfo.getDeviceSsid());
                                                    // The new SSID is the fixed prefix plus the current
                                                    // edit text, so 'NEW123' becomes 'SOCO_DVR_NEW123'.
                                                    // This runs on OkHttp's callback thread and reads
                                                    // the view from there.
                                                    deviceInfo.setDeviceSsid(new StringBuilder("SOCO_DVR_").append(getView().getWifiEditText().getText().toString()).toString());
                                                    deviceInfo.setDevicePassword(getView().getPasswordEditText().getText().toString());
                                                    deviceStore.saveDevice(deviceInfo);
                                                    if (firmwareInfo != null) {
                                                        // firmware record should update simultaneously
                                                        firmwareInfo.setDeviceSsid(new StringBuilder("SOCO_DVR_").append(getView().getWifiEditText().getText().toString()).toString());
                                                        // insertOrReplaceInTx writes the changed firmware
                                                        // record in one transaction, replacing the row with
                                                        // the same key.
                                                        firmwareService.firmwareDao.insertOrReplaceInTx(new FirmwareInfo[] {firmwareInfo});
                                                    }
                                                    // The refresh runs only after both the device and
                                                    // firmware records are written.
                                                    callback.refresh();
                                                }

                                                @Override
                                                public void onResponse(Call call, Response response) throws IOException {
                                                    // The body is closed unread; only the fact that a
                                                    // reply arrived matters.
                                                    response.close();
                                                    retryCount += 1;
                                                    Log.i(logTag, new StringBuilder("onFailure: 第").append(retryCount).toString());
                                                    DeviceInfo deviceInfo = deviceStore.getDevice();
                                                    FirmwareInfo firmwareInfo = firmwareService.findBySsid(deviceInfo.getDeviceSsid());
                                                    deviceInfo.setDeviceSsid(new StringBuilder("SOCO_DVR_").append(getView().getWifiEditText().getText().toString()).toString());
                                                    deviceInfo.setDevicePassword(getView().getPasswordEditText().getText().toString());
                                                    deviceStore.saveDevice(deviceInfo);
                                                    if (firmwareInfo != null) {
                                                        // firmware record should update simultaneously
                                                        firmwareInfo.setDeviceSsid(new StringBuilder("SOCO_DVR_").append(getView().getWifiEditText().getText().toString()).toString());
                                                        firmwareService.firmwareDao.insertOrReplaceInTx(new FirmwareInfo[] {firmwareInfo});
                                                    }
                                                    callback.refresh();
                                                }
                                            };
                                            RequestBuilder2 request = new RequestBuilder2("3018");
                                            // Command 3018 is built with no parameters.
                                            CameraService.client.enqueue(request.build(), setDeviceCallback);
                                        }
                                    }).show(activity.getSupportFragmentManager());
                    break;
                case 300:
                    // Code 300 comes from either failed request in WifiSetupClickListener. Any
                    // code other than 200 or 300 falls through the switch unhandled.
                    progressHud.showError(activity.getStringById(R.string.wifideviceerror).toString());
                    break;

            }
        }
    };

}
