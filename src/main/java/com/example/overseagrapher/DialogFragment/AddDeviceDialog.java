/*
 * Shows a bottom-anchored dialog, closed by touching outside it, that lists DeviceInfo entries by
 * nickname. The caller hands it a Bundle through withArguments before showing it. onCreateDialog
 * reads the "DATAS" list from that Bundle, or from the copy onSaveInstanceState stored under
 * "ARGS" after recreation, and hands the list to a BaseQuickAdapter. Taps on a row's container go
 * to an AddDeviceItemClickListener built with this dialog.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.BaseDialogFragment.BaseDialogFragment;
import com.example.overseagrapher.R;

import java.util.List;

public class AddDeviceDialog extends BaseDialogFragment {
    @BindView(R.id.dialog_add_device_rcy)
    public RecyclerView dialog_add_device_rcy;

    /**
     * Separate from Fragment.getArguments(); it survives recreation only through the "ARGS" entry
     * written in onSaveInstanceState.
     */
    public Bundle arguments;
    public List<DeviceInfo> devices;
    public DeviceAdapter adapter;
    public DeviceItemClickListener itemClickListener;

    public AddDeviceDialog() {
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public AddDeviceDialog withArguments(Bundle args) {
        arguments = args;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_device;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // After recreation the field starts out null and is restored from saved state.
        // Precondition: withArguments was called or state was saved, otherwise arguments is still
        // null at the next line.
        if (arguments == null && savedInstanceState != null) {
            arguments = savedInstanceState.getBundle("ARGS");
        }
        devices = arguments.getParcelableArrayList("DATAS");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        dialog_add_device_rcy.setLayoutManager(manager);
        // A reused adapter is given the list just read above.
        if (adapter == null) {
            adapter = new DeviceAdapter();
        } else {
            adapter.setNewData(devices);
        }
        dialog_add_device_rcy.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new AddDeviceItemClickListener(this));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same Bundle so a recreated dialog can read "DATAS" again.
        outState.putBundle("ARGS", arguments);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public class DeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

        public DeviceAdapter() {
            // Takes the outer devices field, so the adapter has to be built after onCreateDialog
            // assigns devices.
            super(R.layout.dialog_add_device_item, devices);
        }

        @Override
        public void convert(BaseViewHolder helper, DeviceInfo item) {
            helper.setText(R.id.dialog_add_device_item_tv_01, item.getDeviceNickName());
            // Registering the container as a child view sends its taps to the
            // OnItemChildClickListener set in onCreateDialog.
            helper.addOnClickListener(R.id.dialog_add_device_item_container);
        }
    }

    public interface DeviceItemClickListener {
    }

}
