/*
 * Handles the result of opening a session with the camera on the device-link screen, and both
 * paths clear deviceLinked. An error shows HasBeanConnectFragment in the container whose id is
 * type. A status of 14 posts work to the UI thread. Any other status adds one to heartbeatCount
 * and starts the socket, first posting a 3016 response event unless the camera type is xiaoYi.
 */
package com.example.overseagrapher.Presenter;

import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import request.RequestBuilder2;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Bean.DeviceResponseBean;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.HasBeanConnectFragment;
import com.fentera.sdk.base.CameraType;
import status.StatusCallback;

public class SessionCallback extends StatusCallback {
    public final DeviceLinkPresenter presenter;
    public final int type;

    public SessionCallback(DeviceLinkPresenter presenter, int type) {
        this.presenter = presenter;
        this.type = type;
    }

    @Override
    public void onError(String error) {
        presenter.deviceLinked = false;
        Log.e(presenter.tag, "openSession:onFailed" + error);
        FragmentTransaction transaction = ((BaseActivity) presenter.context).getSupportFragmentManager().beginTransaction();
        if (FragmentRegistry.hasBeanConnectFragment == null) {
            FragmentRegistry.hasBeanConnectFragment = new HasBeanConnectFragment();
        }
        // The fragment is created once and kept in FragmentRegistry, so later errors reuse the
        // same instance; commitAllowingStateLoss lets the replace go through even after the
        // activity has saved its state.
        transaction.replace(type, FragmentRegistry.hasBeanConnectFragment).commitAllowingStateLoss();
    }

    @Override
    public void onStatus(int status) {
        presenter.deviceLinked = false;
        Log.e(presenter.tag, "openSession:onSuccess" + status);
        if (status == 14) {
            ((ReadyToConnectActivity) presenter.context).runOnUiThread(new androidx.camera.view.a_2(this, type));
        } else {
            ++presenter.heartbeatCount;
            if (RequestBuilder2.cameraType == CameraType.xiaoYi) {
                DeviceLinkPresenter.startSocket(presenter);
            } else {
                presenter.eventBus.post(new DeviceResponseBean("3016", "0"));
                DeviceLinkPresenter.startSocket(presenter);
            }

        }
    }
}
