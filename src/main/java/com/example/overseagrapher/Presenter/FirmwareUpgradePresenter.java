/*
 * Drives a firmware upgrade of the connected camera. unzipFirmware expands the downloaded gzip
 * package beside it as firmware.bin, posts a UI update, and uploads the file, first switching the
 * camera to mode 3 if it is in another mode. The upload callback then calls requestUpgrade, which
 * sends command 3013, and UpgradeCommandCallback sets uploadDone. The upgrading flag is set when
 * unzipping starts and cleared on failures; while it is set, showFirmwareWarning keeps the screen
 * open with a warning instead of finishing the activity.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Bean.FirmwareInfo;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;

import request.RequestBuilder2;
import mvp.BasePresenter;
import app.ftp.CameraClient;
import contract.FirmVersionView;
import data.CallbackHolder;
import data.FirmwareRepository;
import state.AppState;

public class FirmwareUpgradePresenter extends BasePresenter<FirmVersionView> {
    public BaseActivity activity;
    public LoadingDialog loadingDialog;
    public DeviceInfo deviceInfo;
    public FirmwareRepository firmwareManager;
    public FirmwareInfo firmwareInfo;
    /**
     * True while firmware is being unpacked, uploaded or installed; cleared by the failure paths
     * of the upload and the upgrade command.
     */
    public boolean upgrading;
    public boolean uploadDone = false;
    public CallbackHolder deviceManager;


    public FirmwareUpgradePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    // Unpacks the downloaded gzip firmware to firmware.bin and sends it to the camera
    public static void unzipFirmware(FirmwareUpgradePresenter presenter) throws Exception {
        // From here until the camera reports the install, leaving the screen asks first.
        presenter.upgrading = true;
        // firmwareInfo must already hold the package path; firmware.bin is written into the same
        // folder and replaces any earlier file of that name.
        File file = new File(presenter.firmwareInfo.getLocalFirmSvaedPath());
        File parentFile = file.getParentFile();
        File firmwareFile = new File(parentFile.getPath(), "firmware.bin");
        FileInputStream inputStream = new FileInputStream(file);
        FileOutputStream outputStream = new FileOutputStream(firmwareFile);
        GZIPInputStream gzipStream = new GZIPInputStream(inputStream);
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1 at end of stream; each write uses the
        // count actually read, which can be below 1024.
        while (true) {
            int read = gzipStream.read(buffer, 0, 1024);
            if (read == -1) {
                break;
            }
            outputStream.write(buffer, 0, read);
        }
        gzipStream.close();
        inputStream.close();
        outputStream.flush();
        outputStream.close();
        presenter.activity.runOnUiThread(new androidx.camera.core.impl.DispatchRunnable(presenter));
        if (AppState.mode != 3) {
            CameraClient.switchMode(3, new FirmwareUploadCallback(presenter, firmwareFile));
        } else {
            CameraClient.uploadFirmware(firmwareFile, new FirmwareDownloadCallback2(presenter));
        }
    }


    public static void requestUpgrade(FirmwareUpgradePresenter presenter) {
        UpgradeCommandCallback callback = new UpgradeCommandCallback(presenter);
        CameraClient.http.request(new RequestBuilder2("3013").build(), callback);
    }

    public void showFirmwareWarning()  {
        if (upgrading) {
            // Only a warning: the upload or install goes on, and the screen stays open.
            IosSureDialog dialog = IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.firmwarning, R.string.dialogconfirm, null);
            if (dialog != null) {
                dialog.show(activity.getSupportFragmentManager());
            }

        } else {
            activity.finish();
        }
    }

}
