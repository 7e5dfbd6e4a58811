/*
 * Answers the device chooser dialog for a MenuPresenter, working through the presenter's
 * repository, progress HUD, Wi-Fi helper and activity. Picking a device either reports that it is
 * already connected or opens the connect screen and finishes this activity. The footer scans for
 * cameras and opens the add-device dialog, or shows a none-found status. Closing turns the
 * pull-down icon back.
 */
package com.example.overseagrapher.Presenter;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.AddDeviceDialog;
import com.example.overseagrapher.DialogFragment.ChooseDeviceDialog;
import com.example.overseagrapher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks used by the device chooser dialog from the navigation menu.
 */
public class AddDeviceClickListener implements ChooseDeviceDialog.ChooseDeviceCallback {
    public final MenuPresenter presenter;

    public AddDeviceClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    public MenuPresenter getPresenter() {
        return presenter;
    }

    /**
     * The add-device dialog's item listener: DialogFragment/AddDeviceItemClickListener reaches this
     * screen's presenter through it to connect the chosen camera.
     */
    public class AddDeviceDialogListener implements AddDeviceDialog.DeviceItemClickListener {
        public AddDeviceClickListener getOuter() {
            return AddDeviceClickListener.this;
        }
    }

    @Override
    public void onDeviceChosen(DeviceInfo device) {
        // Equal SSIDs mean the chosen device is the current one, so only a notice is shown; the
        // current device and its SSID must be non-null here.
        if (presenter.deviceRepository.getCurrentDevice().getDeviceSsid().equals(device.getDeviceSsid())) {
            presenter.progressHud.showInfo(presenter.activity.getStringById(R.string.activehasconnect).toString());
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATAS", device);
            presenter.activity.startActivityWithBundle(ReadyToConnectActivity.class, bundle);
            // Finishing takes this screen off the back stack, so leaving the connect screen does
            // not return here.
            presenter.activity.finish();
        }
    }

    @Override
    public void onFooterClick() {
        java.util.ArrayList<ScanResult> scanResults = presenter.wifiLinkUtil.getCameraScanResults();
        List deviceList = MenuPresenter.buildDeviceList(presenter, scanResults);
        if (deviceList != null && !deviceList.isEmpty()) {
            Bundle bundle = new Bundle();
            // The raw cast needs buildDeviceList to return an ArrayList; a null or empty list went
            // to the status branch instead.
            bundle.putParcelableArrayList("DATAS", (ArrayList) deviceList);
            AddDeviceDialog dialog = new AddDeviceDialog();
            dialog.withArguments(bundle);
            dialog.itemClickListener = new AddDeviceDialogListener();
            dialog.show(presenter.activity.getSupportFragmentManager(), dialog.TAG);
        } else {
            presenter.progressHud.showStatus(presenter.activity.getResources().getString(R.string.aroundnocamera));
        }
    }

    @Override
    public void onClose() {
        // Animates the icon back to 0 degrees over 500 ms.
        ViewPropertyAnimator animation = presenter.getView().getPullDownIcon().animate();
        animation.setDuration(500);
        animation.rotation(0);
        animation.start();
    }
}
