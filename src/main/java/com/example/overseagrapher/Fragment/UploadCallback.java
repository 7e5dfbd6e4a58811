package com.example.overseagrapher.Fragment;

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

    /**
     * Progress and raw responses are ignored; only the final outcome is shown to the user.
     */
    @Override
    public void onProgress(final double percent, double elapsedSecs) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
    }

    @Override
    public void onSuccess(final String fileName) {
        // Callbacks can arrive off the main thread, so the toast is posted to the UI thread.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(fragment.getActivity(), "上传成功：", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // exception is final so the anonymous Runnable can capture it.
                Toast.makeText(fragment.getActivity(), "上传失败："+ exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
