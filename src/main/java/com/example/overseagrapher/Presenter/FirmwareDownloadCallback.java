package com.example.overseagrapher.Presenter;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.FirmwareInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

import utils.StoragePaths;
import com.example.overseagrapher.Utils.VersionUtil;

public class FirmwareDownloadCallback implements Callback {
    public final DrawerPresenter presenter;

    public FirmwareDownloadCallback(DrawerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String string = response.body().string();
        FirmwareInfo firmwareInfo = null;
        try {
            JSONObject jSONObject = new JSONObject(string);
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
        DeviceInfo currentDevice = this.presenter.deviceRepository.getCurrentDevice();
        if (currentDevice != null) {
            currentDevice.setDeviceNewFirmVersion(firmwareInfo.getFirmwareCode());
            firmwareInfo.setDeviceSsid(currentDevice.getDeviceSsid());
            this.presenter.deviceRepository.saveDevice(currentDevice);
            if (VersionUtil.isNewer(currentDevice.getDeviceFirmVersion(), currentDevice.getDeviceNewFirmVersion())) {
                this.presenter.activity.runOnUiThread(new FirmwareCheckUiRunnable(this, 0));
                Context context = this.presenter.activity;
                StringBuilder builder = new StringBuilder();
                String mediaPath = StoragePaths.cachedMediaPath;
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
                                androidx.room.a_2.a(pathBuilder, volumePaths[1], "/", "Android/data", "/");
                                StoragePaths.mediaPath = pathBuilder.append(context.getPackageName()).append("/media/").toString();
                            }
                        }
                    }
                    mediaPath = StoragePaths.mediaPath;
                    StoragePaths.cachedMediaPath = mediaPath;
                }
                String sb = android.support.v4.media.e_2.a(builder, mediaPath, "fw");
                File file = new File(sb);
                if (!file.exists()) {
                    file.mkdirs();
                }
                StringBuilder nameBuilder = new StringBuilder("Firmware_");
                nameBuilder.append(currentDevice.getDeviceSnCode());
                nameBuilder.append(currentDevice.getDeviceNewFirmVersion());
                nameBuilder.append(".gzip");
                firmwareInfo.setLocalFirmSvaedPath(new File(sb, nameBuilder.toString()).getAbsolutePath());
                this.presenter.connectHelper.dao.insertOrReplaceInTx(firmwareInfo);
                this.presenter.activity.runOnUiThread(new androidx.constraintlayout.motion.widget.a_2(this, firmwareInfo));
                return;
            }
            this.presenter.activity.runOnUiThread(new FirmwareCheckUiRunnable(this, 1));
        }
    }
}
