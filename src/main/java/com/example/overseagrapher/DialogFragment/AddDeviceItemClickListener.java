/*
 * Handles taps on rows of the add-device dialog. The tapped DeviceInfo is taken by position from
 * the dialog's devices list and sent to ReadyToConnectActivity in a Bundle under "DATAS". When the
 * dialog has an item listener, the device is first checked against the active device. Only the row
 * container reacts, and each handled tap dismisses the dialog.
 */
package com.example.overseagrapher.DialogFragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.ReadyToConnectActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Presenter.AddDeviceClickListener.AddDeviceDialogListener;
import com.example.overseagrapher.R;

public class AddDeviceItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    public final AddDeviceDialog dialog;

    public AddDeviceItemClickListener(final AddDeviceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The device is read before the view id check, so position must be valid in dialog.devices
        // for any child click.
        DeviceInfo choosedBean = dialog.devices.get(position);
        if (view.getId() == R.id.dialog_add_device_item_container) {
            if (dialog.itemClickListener == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("DATAS", choosedBean);
                ((BaseActivity) (dialog.getActivity())).startActivityWithBundle(ReadyToConnectActivity.class, bundle);
                dialog.dismiss();
            } else {
                /**
                 * 是否为激活设备，是的话就提示已连接，否则去到准备设备
                 */

                AddDeviceDialogListener listener = (AddDeviceDialogListener) dialog.itemClickListener;
               // Devices are matched by SSID: a chosen device with the active device's SSID only
               // shows a message and opens nothing. getActiveDevice must not return null here.
               if (listener.getOuter().getPresenter().deviceRepository.getActiveDevice().getDeviceSsid().equals(choosedBean.getDeviceSsid())) {
                   listener.getOuter().getPresenter().progressHud.showMessage(listener.getOuter().getPresenter().activity.getResources().getString(R.string.activehasconnect));
               } else {
                   Bundle bundle = new Bundle();
                   bundle.putParcelable("DATAS", choosedBean);
                   listener.getOuter().getPresenter().activity.startActivityWithBundle(ReadyToConnectActivity.class, bundle);
                   // The presenter's activity finishes after starting the next screen, while the
                   // branch without a listener leaves its host open.
                   listener.getOuter().getPresenter().activity.finish();
               }

                dialog.dismiss();
            }
        }
    }
}
