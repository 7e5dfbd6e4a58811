package com.example.overseagrapher.Fragment;

import java.io.File;

import app.ftp.CameraClient;
import selection.FileSelectionListener;

public class FilePickerResultListener implements FileSelectionListener {
    public final RealTimeFragment fragment;

    public FilePickerResultListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilesSelected(String[] files) {
        // Only the first path is uploaded; extra selections are ignored, and an empty array throws
        // here.
        String path = files[0];
        CameraClient.uploadFile(new File(path), new UploadCallback(fragment));
    }
}
