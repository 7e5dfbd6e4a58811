/*
 * Drives the live-view page: a video view whose height follows the screen orientation, snapshot
 * and upload buttons whose listeners are attached on each resume, and camera client command 1,
 * sent whenever the page becomes visible. On resume, or when shown again while the video view is
 * pressed, a DispatchRunnable for this fragment is posted to the video view. A file chosen
 * elsewhere comes back through onActivityResult and its first path is uploaded.
 */
package com.example.overseagrapher.Fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ftp.CameraClient;
import app.media.NoOpLogger;
import butterknife.BindView;

import player.PlaybackController;
import player.PlayerOptionBuilder;

import com.example.overseagrapher.Fragment.Base.BaseFragment;
import com.example.overseagrapher.R;
import com.example.overseagrapher.VideoPlayer.SampleCoverVideo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import status.StatusCallback;

public class RealTimeFragment extends BaseFragment {

    /**
     * Used both as the request code accepted in onActivityResult and as the index of the single
     * path taken from the result list.
     */
    public static final int ZERO = 0;
    @BindView(R.id.fragment_realtime_container)
    public ConstraintLayout fragment_realtime_container;
    @BindView(R.id.fragment_realtime_scv)
    public SampleCoverVideo fragment_realtime_scv;
    @BindView(R.id.fragment_realtime_btn)
    public Button fragment_realtime_btn;
    @BindView(R.id.testupload)
    public Button testupload;
    @BindView(R.id.appversion)
    public TextView appversion;


    // 播放器控制
    public PlaybackController playerController;
    /**
     * onStop calls w() on the video view only when this is true, then sets it back to false every
     * time.
     */
    public boolean needsRelease;
    // Live-view options and the rotate-to-full-screen helper, built once by the live-view setup.
    public PlayerOptionBuilder optionBuilder;
    public PlaybackController orientationHelper;
    // 播放器监听
    public NoOpLogger playerCallback = null;

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_realtime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player stand-in has a single engine, so there is no player manager to choose.
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        ViewGroup.LayoutParams params = fragment_realtime_scv.getLayoutParams();
        // Portrait uses the realtime_w dimension as the height and landscape fills the parent; any
        // other orientation value leaves the height as it was, though the params are set again
        // below.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                int realTimeW = getActivity().getResources().getDimensionPixelOffset(R.dimen.realtime_w);
                params.height = realTimeW;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
        }
        fragment_realtime_scv.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        fragment_realtime_scv.post(new androidx.camera.core.impl.DispatchRunnable(this));

        // Listeners are set on every resume, each replacing the one from the previous resume.
        fragment_realtime_btn.setOnClickListener(new RealTimeSnapshotClickListener(this));
        testupload.setOnClickListener(new FilePickerClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needsRelease && fragment_realtime_scv != null) {
            fragment_realtime_scv.w();
        }
        needsRelease = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        fragment_realtime_scv.removeAllViews();
    }

    @Override
    public void onDestroy() {
        // Any exception from the superclass or from w() is swallowed, and w() runs here whether or
        // not onStop already called it.
        try {
            super.onDestroy();
            if (fragment_realtime_scv != null) {
                fragment_realtime_scv.w();
            }
        } catch (Exception e) {

        }
    }

    /** Name of the next snapshot file: the current time. */
    public String getSnapshotName() {
        return formatCurrentTime();
    }

    public final String formatCurrentTime() {
        long currentTimeMillis = System.currentTimeMillis();
        // The pattern yields 15 characters, eight date digits, an underscore and six time digits
        // in the local time zone, so two snapshots within the same second get the same name.
        SimpleDateFormat dfs = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String format = dfs.format(new Date(currentTimeMillis));
        String photoPath = "";
        return photoPath + format;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {//重新显示到最前端中
            // The repost happens only while the video view exists and is in the pressed state.
            if (fragment_realtime_scv != null && fragment_realtime_scv.isPressed()) {
                fragment_realtime_scv.post(new androidx.camera.core.impl.DispatchRunnable(this));
            }
        }
        if (isVisibleToUser) {
            CameraClient.sendCommand(1, new StatusCallback() {
                @Override
                public void onStatus(int i) {
                    Log.e(tag, "onStatus :" + i);
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e(tag, "changeMode :" + errorMessage);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for request code ZERO with any result code as long as an Intent came back; only the
        // first entry of the paths list is uploaded, and UploadCallback receives the outcome.
        if (requestCode == ZERO && data != null) {
            ArrayList<String> filePaths = data.getStringArrayListExtra("paths");
            String filePath = filePaths.get(ZERO);
            CameraClient.uploadFile(new File(filePath), new UploadCallback(this));
        }
    }
}
