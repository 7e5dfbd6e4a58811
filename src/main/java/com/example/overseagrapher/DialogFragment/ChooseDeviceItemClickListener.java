/*
 * Handles taps on rows of the choose-device dialog, and only the row container reacts. The tapped
 * DeviceInfo goes to the dialog's listener if one is set, otherwise to ReadyToConnectActivity in a
 * Bundle under "DATAS". The dialog is dismissed in both cases.
 */
package com.example.overseagrapher.DialogFragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.R;

public class ChooseDeviceItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final ChooseDeviceDialog dialog;

    public ChooseDeviceItemClickListener(final ChooseDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.dialog_choose_device_item_container) {
            // The device is looked up only after the id check, so taps on other child views never
            // index the list.
            DeviceInfo choosedDevice = dialog.devices.get(position);
            if (dialog.listener != null) {
                dialog.listener.onDeviceChosen(choosedDevice);
                dialog.dismiss();
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("DATAS", choosedDevice);
                ((BaseActivity) (dialog.getActivity())).startActivityWithBundle(ReadyToConnectActivity.class, bundle);
                dialog.dismiss();
            }
        }
    }
}
