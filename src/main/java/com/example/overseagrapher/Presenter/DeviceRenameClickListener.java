/*
 * Handles taps on child views of a device-list row. A tap on the row container opens a rename
 * dialog tied to that row's position and nickname view; a tap on the delete icon opens a
 * confirmation alert whose onNegativeClick drops the device from the adapter, from the presenter's
 * devices list and through presenter.callback. Both dialogs are shown through the presenter's
 * context cast to BaseActivity, so that context must be one.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.DialogFragment.IosInputDialog;
import com.example.overseagrapher.R;

/**
 * 点击设备列表时的点击响应回调
 */
public class DeviceRenameClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Supplies the context, the devices list, the adapter and the delete callback that both
     * branches use.
     */
    public final DeviceListPresenter presenter;

    public DeviceRenameClickListener(DeviceListPresenter presenter) {
        this.presenter = presenter;
    }

    public DeviceListPresenter getPresenter() {
        return presenter;
    }

    /**
     * The rename dialog's callback: which row is renamed and the text view that shows its name
     * (DialogFragment/InputRenameClickListener stores the new name through it).
     */
    public class RenameDeviceListener implements IosInputDialog.IosInputDialogCallback {
        /**
         * Fixed when the row is tapped; it does not follow rows removed or inserted while the
         * dialog is open.
         */
        private final int position;
        private final TextView nameView;

        public RenameDeviceListener(int position, TextView nameView) {
            this.position = position;
            this.nameView = nameView;
        }

        public int getPosition() {
            return position;
        }

        public TextView getNameView() {
            return nameView;
        }

        public DeviceRenameClickListener getOuter() {
            return DeviceRenameClickListener.this;
        }
    }

    /**
     * Branches on the id of the tapped child; taps on other child ids do nothing.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A tap on the item container opens the rename dialog. A tap on the delete icon asks for
        // confirmation first.
        if (view.getId() == com.example.overseagrapher.R.id.activity_local_album_rcy_item_container) {
            // Looked up inside the tapped container, so it is this row's own nickname view.
            TextView tv_nickname = view.findViewById(com.example.overseagrapher.R.id.activity_my_device_tv_nickname);
            IosInputDialog addDeviceDialog = new IosInputDialog();
            IosInputDialog.IosInputDialogCallback callback = new RenameDeviceListener(position, tv_nickname);
            if (R.string.mydevicenewname == 0 || R.string.mydevicenewnameinput == 0 || R.string.dialogcancel == 0 || R.string.dialogconfirm == 0) {
                addDeviceDialog = null;
            } else {
            addDeviceDialog.firstResId = R.string.mydevicenewname;
            addDeviceDialog.secondResId = R.string.mydevicenewnameinput;
            addDeviceDialog.firstButtonResId = R.string.dialogcancel;
            addDeviceDialog.secondButtonResId = R.string.dialogconfirm;
            addDeviceDialog.callback = callback;
            addDeviceDialog.usesStrings = false;
        }
    addDeviceDialog.show(((BaseActivity) presenter.context).getSupportFragmentManager(), addDeviceDialog.TAG);
        } else if(view.getId()==com.example.overseagrapher.R.id.activity_my_device_iv_delete) {
            // The dialog message is the nickname of the device at the tapped position.
            IosAlertDialog.getInstance()
                    .setTexts(((String) ((BaseActivity) presenter.context).getStringById(R.string.removedevicetitle)).toString(), presenter.devices.get(position).getDeviceNickName(), ((String) ((BaseActivity) presenter.context).getStringById(R.string.dialogcancel)).toString(), ((String) ((BaseActivity) presenter.context).getStringById(R.string.dialogconfirm)).toString(), new IosAlertDialog.IosAlertDialogCallback() {
                        @Override
                        public void onNegativeClick() {
                            // position is the value captured when the alert opened, so the list
                            // must still be at least that long when the button is pressed.
                            DeviceInfo deviceInfo = presenter.devices.get(position);
                            // position + 1 <= size is the same as position < size: with 3 devices,
                            // positions 0 to 2 pass.
                            if (deviceInfo != null && position + 1 <= presenter.devices.size()) {
                                // The same device is removed from the adapter, the presenter list
                                // and the database, in that order.
                                presenter.adapter.remove(position);
                                // List.remove(Object) drops the first element equal to deviceInfo,
                                // not the element at an index.
                                presenter.devices.remove(deviceInfo);
                                presenter.callback.delete(deviceInfo);
                            }
                        }

                        // Nothing happens on this button, so the device stays.
                        @Override
                        public void onPositiveClick() {
                        }
                    }).show(((BaseActivity) presenter.context).getSupportFragmentManager());
        }
    }
}
