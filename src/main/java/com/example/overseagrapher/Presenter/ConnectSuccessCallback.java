/*
 * Handles the outcome of a camera command during connection. On success it marks the camera
 * connected in the shared AppState and swaps the connect-success fragment into the given
 * container. It then sends command "3034" carrying the phone's current local time, and whichever
 * way the camera answers, the app opens ActiveMainActivity after 1.5 seconds and closes the
 * connect screen. On error it resets the connect state and shows HasBeanConnectFragment.
 * presenter.context must be a BaseActivity, since every path casts it.
 */
package com.example.overseagrapher.Presenter;

import android.os.Handler;

import androidx.fragment.app.FragmentTransaction;

import com.example.overseagrapher.Activity.ActiveMainActivity;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Fragment.ConnectSuccessFragment;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.HasBeanConnectFragment;

import request.RequestBuilder2;
import camera.CameraService;
import state.AppState;
import status.StatusCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConnectSuccessCallback extends StatusCallback {

    public final DeviceLinkPresenter presenter;
    /**
     * Id of the layout container whose fragment both outcomes replace.
     */
    public final int containerId;

    public ConnectSuccessCallback(DeviceLinkPresenter presenter, int containerId) {
        this.presenter = presenter;
        this.containerId = containerId;
    }

    public void onStatus(int status) {
        AppState.connectState = 1;
        AppState.cameraConnected = true;
        FragmentTransaction transaction = ((BaseActivity) presenter.context).getSupportFragmentManager().beginTransaction();
        // The fragment instance is kept in the static FragmentRegistry and reused, so it is
        // created only on the first success.
        if (FragmentRegistry.connectSuccessFragment == null) {
            FragmentRegistry.connectSuccessFragment = new ConnectSuccessFragment();
        }
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state; in that case the change is not restored.
        transaction.replace(containerId, FragmentRegistry.connectSuccessFragment).commitAllowingStateLoss();

        // Both answers to the time command lead to the same navigation, so a camera that rejects
        // it still reaches the main screen.
        StatusCallback statusCallback = new StatusCallback() {
            public void onStatus(int code) {
                ((BaseActivity) presenter.context).runOnUiThread(() -> {
                    // The Handler is built inside runOnUiThread so it binds to the main looper;
                    // the 1500 ms delay keeps the success fragment visible before the activity is
                    // replaced.
                    new Handler().postDelayed(() -> {
                        ((BaseActivity) presenter.context).startActivity2(ActiveMainActivity.class);
                        ((BaseActivity) presenter.context).finish();
                    }, 1500L);
                });
            }

            public void onError(String msg) {
                ((BaseActivity) presenter.context).runOnUiThread(() -> {
                    new Handler().postDelayed(() -> {
                        ((BaseActivity) presenter.context).startActivity2(ActiveMainActivity.class);
                        ((BaseActivity) presenter.context).finish();
                    }, 1500L);
                });
            }
        };

        RequestBuilder2 requestBuilder = new RequestBuilder2("3034");
        // The time goes out as text in the pattern yyyy-MM-dd_HH:mm:ss, with an underscore between
        // date and time, read from the phone clock at send time.
        requestBuilder.params.put("str", new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
        CameraService.api.send(requestBuilder.build(), statusCallback);
    }

    /** The camera refused the record-mode command: the screen shows the connect failure. */
    public void onError(String msg) {
        // 0 reverts the 1 that onStatus sets, so readers of AppState see the link as not
        // connected.
        AppState.connectState = 0;
        ((BaseActivity) presenter.context).runOnUiThread(() -> {
            FragmentTransaction transaction = ((BaseActivity) presenter.context).getSupportFragmentManager().beginTransaction();
            if (FragmentRegistry.hasBeanConnectFragment == null) {
                FragmentRegistry.hasBeanConnectFragment = new HasBeanConnectFragment();
            }
            transaction.replace(containerId, FragmentRegistry.hasBeanConnectFragment).commitAllowingStateLoss();
        });
    }
}
