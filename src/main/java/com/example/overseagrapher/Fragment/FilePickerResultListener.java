/*
 * Takes the file picker's selection and uploads it through CameraClient, reporting the result to
 * the RealTimeFragment via UploadCallback.
 */
package com.example.overseagrapher.Fragment;

import java.io.File;

import app.ftp.CameraClient;
import com.github.angads25.filepicker.controller.DialogSelectionListener;

public class FilePickerResultListener implements DialogSelectionListener {
    public final RealTimeFragment fragment;

    public FilePickerResultListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedFilePaths(String[] files) {
        // Only the first selected path is uploaded; any further selections are ignored.
        String path = files[0];
        CameraClient.uploadFile(new File(path), new UploadCallback(fragment));
    }
}
