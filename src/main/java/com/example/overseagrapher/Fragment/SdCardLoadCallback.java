/*
 * Handles the response to an SD card media list request: it records the requested page as the
 * fragment's current mode, parses the XML body into MediaDataInfo items and stores them on the
 * fragment. It then either passes the list to the delete task, when a LoadingDialog was given, or
 * refreshes the list on the UI, and in both cases recolors the header and hides the choose bar. A
 * failed request is logged and a DispatchRunnable is posted to the UI thread.
 */
package com.example.overseagrapher.Fragment;

import android.util.Log;

import com.example.overseagrapher.Bean.MediaDataInfo;
import com.example.overseagrapher.DialogFragment.LoadingDialog;
import com.example.overseagrapher.Utils.MediaXmlParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SdCardLoadCallback implements Callback {
    public final SdCardFragment fragment;
    public final int page;
    public final LoadingDialog dialog;

    public SdCardLoadCallback(SdCardFragment fragment, int page, LoadingDialog dialog) {
        this.fragment = fragment;
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call call, final IOException exception) {
        Log.e(fragment.tag, "onFailure 失败:" + exception.getMessage());
        fragment.activity.runOnUiThread(new androidx.camera.core.impl.DispatchRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ArrayList<MediaDataInfo> mediaList = new ArrayList<>();
        // Set before parsing, so the mode changes even when the body cannot be parsed.
        fragment.currentMode = page;
        try {
            mediaList = MediaXmlParser.parseMediaList(response.body().bytes());
            fragment.mediaList = mediaList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when parsing fails; mediaList is then still the empty list, so the UI
            // shows no items while fragment.mediaList keeps its previous value.
            if (dialog != null) {
                SdCardFragment.runDeleteTask(fragment, dialog, mediaList);
            } else {
                SdCardFragment.refreshListOnUi(fragment, mediaList, fragment.currentMode);
            }
            fragment.updateHeaderColors(fragment.currentMode);
            SdCardFragment.hideChooseBar(fragment);
        }
    }
}
