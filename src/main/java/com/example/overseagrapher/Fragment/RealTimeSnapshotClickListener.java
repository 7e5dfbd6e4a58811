package com.example.overseagrapher.Fragment;

import android.view.View;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.R;

import app.ftp.CameraClient;
import request.DownloadCallback;
import http.HttpClientHolder;
import okhttp3.Request;
import request.RequestBuilder2;
import camera.CameraService;

public class RealTimeSnapshotClickListener implements View.OnClickListener {
    public final RealTimeFragment fragment;

    public RealTimeSnapshotClickListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Disabled before the request so repeated clicks cannot start a second snapshot while one
        // is pending.
        fragment.fragment_realtime_btn.setEnabled(false);
        String tip = fragment.getResources().getString(R.string.on_snaping);
        fragment.progressDialog.setMessage(tip);
        // A failing show() is only logged, so the snapshot request is still sent.
        try {
            fragment.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        BaseActivity activity = fragment.activity;
        String name = fragment.getSnapshotName();
        SnapshotCallback callback = new SnapshotCallback(fragment);
        // Without a name the snapshot is named after the current time
        String fileName = "/" + (name == null ? "YI" + System.currentTimeMillis() : name) + ".jpg";
        RequestBuilder2 builder = new RequestBuilder2("2021");
        String url = builder.buildUrl();
        Request request = new Request.Builder().url(url).build();
        // enqueue returns at once; the response is handled later by DownloadCallback on an OkHttp
        // worker thread, not the UI thread.
        // The snapshot is written to the app's cache folder, then decoded and saved to the album by
        // SnapshotCallback.
        String savePath = activity.getCacheDir().getAbsolutePath() + fileName;
        HttpClientHolder.client.newCall(request).enqueue(new DownloadCallback(CameraClient.helper, callback, savePath, activity));
    }
}
