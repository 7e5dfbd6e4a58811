/*
 * Handles the reply to the firmware version query. onResponse parses the JSON body into a
 * FirmwareInfo, records the offered version on the current device and compares it with the
 * installed one through VersionUtil.isNewer. When the offered version is newer, it posts
 * VisibilityRunnable(this, 0) and works out a media directory and a file path under its fw folder.
 * It then stores the FirmwareInfo through the presenter's dao and posts DownloadPromptRunnable.
 * When it is not newer, it posts VisibilityRunnable(this, 1). The media path is worked out once
 * and cached in StoragePaths.cachedMediaPath.
 */
package com.example.overseagrapher.Presenter;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.FirmwareInfo;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Utils.FileSizeFormatter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import app.storage.StoragePaths;
import com.example.overseagrapher.Utils.VersionUtil;

public class FirmwareDownloadCallback implements Callback {
    public final DrawerPresenter presenter;

    public FirmwareDownloadCallback(DrawerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures are only logged: no FirmwareInfo is built and nothing is posted.
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read into a string once. UI work further down goes through runOnUiThread
        // rather than being done inline.
        String string = response.body().string();
        FirmwareInfo firmwareInfo = null;
        try {
            JSONObject jSONObject = new JSONObject(string);
            // Only a code of "20000" yields a FirmwareInfo. Any other code, or a body that is not
            // valid JSON, leaves it null, and the method returns without touching the device.
            // optString does not throw on missing fields.
            if (jSONObject.optString("code").equals("20000")) {
                firmwareInfo = new FirmwareInfo();
                firmwareInfo.setOriginMd5Code(jSONObject.optString("originMd5Code"));
                firmwareInfo.setCode(jSONObject.optString("code"));
                firmwareInfo.setFirmwareCode(jSONObject.optString("firmwareCode"));
                firmwareInfo.setUploadTime(jSONObject.optString("uploadTime"));
                firmwareInfo.setFirmwareUrl(jSONObject.optString("firmwareUrl"));
                firmwareInfo.setFirmwareMemo(jSONObject.optString("firmwareMemo"));
                firmwareInfo.setMd5Code(jSONObject.optString("md5Code"));
                firmwareInfo.setHardwareCode(jSONObject.optString("hardwareCode"));
                firmwareInfo.setFirmwareSize(jSONObject.optString("firmwareSize"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            firmwareInfo = null;
        }
        if (firmwareInfo == null) {
            return;
        }
        // Without a current device, nothing is saved, compared or shown.
        DeviceInfo currentDevice = this.presenter.deviceManager.getCurrentDevice();
        if (currentDevice != null) {
            // The offered firmware code is saved on the device before the comparison. isNewer
            // therefore compares the stored installed version against the version just received.
            currentDevice.setDeviceNewFirmVersion(firmwareInfo.getFirmwareCode());
            firmwareInfo.setDeviceSsid(currentDevice.getDeviceSsid());
            this.presenter.deviceManager.saveDevice(currentDevice);
            if (VersionUtil.isNewer(currentDevice.getDeviceFirmVersion(), currentDevice.getDeviceNewFirmVersion())) {
                this.presenter.activity.runOnUiThread(new VisibilityRunnable(this, 0));
                Context context = this.presenter.activity;
                StringBuilder builder = new StringBuilder();
                String mediaPath = StoragePaths.cachedMediaPath;
                // The storage lookup runs only when no path is cached. If external storage exists,
                // the default media path is used. Otherwise the second entry from the hidden
                // getVolumePaths is used, if it exists and is writable, giving
                // <volume>/Android/data/<package>/media/. If neither case applies,
                // StoragePaths.mediaPath keeps its earlier value, and that value is cached.
                if (mediaPath == null) {
                    if (Environment.getExternalStorageDirectory().exists()) {
                        StoragePaths.mediaPath = StoragePaths.getDefaultMediaPath();
                    } else {
                        String[] volumePaths;
                        if (context != null) {
                            StorageManager storageManager = (StorageManager) context.getSystemService("storage");
                            try {
                                // StorageManager.getVolumePaths is hidden, so it is reached by reflection
                                volumePaths = (String[]) storageManager.getClass().getMethod("getVolumePaths")
                                        .invoke(storageManager);
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                                volumePaths = null;
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                                volumePaths = null;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                                volumePaths = null;
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                                volumePaths = null;
                            }
                        } else {
                            volumePaths = null;
                        }
                        if (volumePaths != null && volumePaths.length > 1) {
                            File volume = new File(volumePaths[1]);
                            if (volume.exists() && volume.canWrite()) {
                                context.getExternalFilesDirs(null);
                                StringBuilder pathBuilder = new StringBuilder();
                                pathBuilder.append(volumePaths[1]).append("/").append("Android/data").append("/");
                                StoragePaths.mediaPath = pathBuilder.append(context.getPackageName()).append("/media/").toString();
                            }
                        }
                    }
                    mediaPath = StoragePaths.mediaPath;
                    StoragePaths.cachedMediaPath = mediaPath;
                }
                // The firmware goes into an fw folder appended directly to the media path, e.g. a
                // path ending in /media/ gives .../media/fw. mkdirs also creates any missing
                // parent folders.
                String sb = builder.append(mediaPath).append("fw").toString();
                File file = new File(sb);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file name joins the SN code and the new version with no separator, e.g. SN
                // ABC and version 1.2 give Firmware_ABC1.2.gzip.
                StringBuilder nameBuilder = new StringBuilder("Firmware_");
                nameBuilder.append(currentDevice.getDeviceSnCode());
                nameBuilder.append(currentDevice.getDeviceNewFirmVersion());
                nameBuilder.append(".gzip");
                firmwareInfo.setLocalFirmSvaedPath(new File(sb, nameBuilder.toString()).getAbsolutePath());
                // The FirmwareInfo, now holding its local path and the device SSID, is saved
                // before the prompt is posted. The path is therefore stored even if the user
                // declines the download.
                this.presenter.connectHelper.dao.insertOrReplaceInTx(firmwareInfo);
                this.presenter.activity.runOnUiThread(new DownloadPromptRunnable(firmwareInfo));
                // Returning here skips the VisibilityRunnable(this, 1) post, so each handled
                // response posts only one of the two visibility states.
                return;
            }
            this.presenter.activity.runOnUiThread(new VisibilityRunnable(this, 1));
        }
    }

    /**
     * On the UI thread: when the new firmware is not on the phone yet, asks whether to download
     * it (its size is shown); the confirm button starts FirmwareDownloadAction.
     */
    public class DownloadPromptRunnable implements Runnable {
        private final FirmwareInfo firmwareInfo;

        DownloadPromptRunnable(FirmwareInfo firmwareInfo) {
            this.firmwareInfo = firmwareInfo;
        }

        @Override
        public void run() {
            // An already downloaded firmware file is never prompted for again.
            File file = new File(firmwareInfo.getLocalFirmSvaedPath());
            if (file.exists()) {
                return;
            }
            String size = "";
            try {
                // A null size throws NullPointerException at trim, and a non-numeric size throws
                // NumberFormatException. Both are RuntimeExceptions caught below. A parsed size is
                // formatted and appended directly after the downloadcamera text.
                size = FileSizeFormatter.format(Long.parseLong(firmwareInfo.getFirmwareSize().trim()));
            } catch (RuntimeException e) {
                // no or unreadable size: the prompt goes without it
            }
            BaseActivity activity = presenter.activity;
            IosAlertDialog dialog = IosAlertDialog.getInstance().setTexts(
                    activity.getStringById(R.string.permissionalerttitlre).toString(),
                    activity.getStringById(R.string.downloadcamera).toString() + size,
                    activity.getStringById(R.string.dialogcancel).toString(),
                    activity.getStringById(R.string.dialogconfirm).toString(),
                    new FirmwareDownloadAction(presenter, firmwareInfo, file));
            if (dialog != null) {
                dialog.show(activity.getSupportFragmentManager());
            }
        }
    }
}
