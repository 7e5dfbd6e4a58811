/*
 * Reports the outcome of CameraClient.uploadFile as long toasts posted to the UI thread of the
 * RealTimeFragment's activity; progress and raw response callbacks do nothing.
 */
package com.example.overseagrapher.Fragment;

import android.app.Activity;
import android.widget.Toast;

import java.io.IOException;

import progress.ProgressCallback;
import okhttp3.Call;
import okhttp3.Response;

public class UploadCallback implements ProgressCallback {
    public final RealTimeFragment fragment;

    public UploadCallback(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(final double percent, double elapsedSecs) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
    }

    @Override
    public void onSuccess(final String fileName) {
        final Activity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then the result is dropped
        // without a toast.
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "上传成功：", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        final Activity activity = fragment.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The failure toast appends the exception message; the success toast carries no
                // file name.
                Toast.makeText(activity, "上传失败："+ exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
