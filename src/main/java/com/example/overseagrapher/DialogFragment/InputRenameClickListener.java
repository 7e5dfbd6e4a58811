/*
 * Applies a name typed into an IosInputDialog. The text goes to the row's name view and to the
 * matching DeviceInfo in the presenter's devices list, the presenter's callback is told, and the
 * dialog closes. The dialog's callback must be a RenameDeviceListener, which supplies the view,
 * position and presenter.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.Presenter.DeviceListPresenter;
import com.example.overseagrapher.Presenter.DeviceRenameClickListener.RenameDeviceListener;

import java.util.List;

import com.galnonex.lib.utils.DebouncedClickListener;

public class InputRenameClickListener extends DebouncedClickListener {
    public final IosInputDialog dialog;

    public InputRenameClickListener(final IosInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        String name = dialog.dialog_ios_input_et_input.getText().toString();
        RenameDeviceListener listener = (RenameDeviceListener) dialog.callback;
        listener.getNameView().setText(name);
        DeviceInfo info = listener.getOuter().getPresenter().devices.get(listener.getPosition());
        info.setDeviceNickName(name);

        // Store the renamed device back into the presenter's list
        DeviceListPresenter presenter = listener.getOuter().getPresenter();
        int position = listener.getPosition();
        List<DeviceInfo> devices = presenter.devices;
        // An empty name is stored as it is. The update callback runs only for a non-null list and
        // a position from 0 to size-1.
        if (devices != null && position >= 0 && position < devices.size()) {
            presenter.devices.set(position, info);
            presenter.callback.update(info);
        }

        dialog.dismiss();
    }
}
