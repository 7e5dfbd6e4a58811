/*
 * Picks the next step of a device connection from the Wi-Fi link state. If a password error was
 * flagged, it does nothing. If wifiLink does not report a connection to the device, it shows
 * FailToSearchCameraFragment. Otherwise it shows ReadyConnectingFragment, marks the device as
 * default with the current camera type, saves and selects it, then starts the connection. Both
 * fragments are created once, cached in FragmentRegistry, and placed in the container whose id is
 * passed as position.
 */
package com.example.overseagrapher.Presenter;

import androidx.fragment.app.FragmentTransaction;

import request.RequestBuilder2;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Fragment.FailToSearchCameraFragment;
import com.example.overseagrapher.Fragment.FragmentRegistry;
import com.example.overseagrapher.Fragment.ReadyConnectingFragment;
import com.fentera.sdk.base.CameraType;

public class ConnectStateRunnable implements Runnable {
    public final DeviceLinkPresenter presenter;
    public final int position;

    public ConnectStateRunnable(DeviceLinkPresenter presenter, int position) {
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void run() {
        // Returning here leaves whatever fragment is already showing, so a password error keeps
        // the screen as it is.
        if (presenter.passwordError) return;
        if (!presenter.wifiLink.isConnectedTo(presenter.deviceInfo)) {
            FragmentTransaction transaction = ((BaseActivity) presenter.context).getSupportFragmentManager().beginTransaction();
            if (FragmentRegistry.failToSearchCameraFragment == null) {
                FragmentRegistry.failToSearchCameraFragment = new FailToSearchCameraFragment();
            }
            transaction.replace(position, FragmentRegistry.failToSearchCameraFragment).commitAllowingStateLoss();
            return;
        }

        FragmentTransaction transaction = ((BaseActivity) presenter.context).getSupportFragmentManager().beginTransaction();
        if (FragmentRegistry.readyConnectingFragment == null) {
            FragmentRegistry.readyConnectingFragment = new ReadyConnectingFragment();
        }
        transaction.replace(position, FragmentRegistry.readyConnectingFragment).commitAllowingStateLoss();
        presenter.deviceInfo.setIsDefault(1);
        presenter.deviceInfo.setDeviceType(CameraType.getValue(RequestBuilder2.cameraType));
        presenter.loadingHelper.saveDevice(presenter.deviceInfo);
        presenter.loadingHelper.selectDevice(presenter.deviceInfo);
        presenter.wifiLink.connectDevice(presenter.deviceInfo);
    }
}
