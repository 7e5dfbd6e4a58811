/*
 * Presents a bottom device picker that is closed by touching outside. Each row shows a nickname
 * and a checked or unchecked icon, depending on whether getIsDefault() returns 1, and a footer row
 * is appended below the list. Row container taps go to a ChooseDeviceItemClickListener built with
 * this dialog. A footer tap dismisses the dialog and then calls onFooterClick, and every dismissal
 * reports onClose through onDismiss, so a footer tap produces both callbacks.
 */
package com.example.overseagrapher.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.DialogFragment.BaseDialogFragment.BaseDialogFragment;
import com.example.overseagrapher.R;
import com.example.overseagrapher.Utils.WifiLinkUtil;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import java.util.List;

/**
 * Bottom device picker. The public bundle field must be assigned before onCreateDialog, which
 * reads "DATAS" from it.
 */
public class ChooseDeviceDialog extends BaseDialogFragment {
    @BindView(R.id.dialog_choose_device_rcy)
    public RecyclerView dialog_choose_device_rcy;

    public Bundle bundle;
    public List<DeviceInfo> devices;
    public ChooseDeviceAdapter adapter;
    /**
     * Optional; every call site here checks it for null before use.
     */
    public ChooseDeviceCallback listener;

    public ChooseDeviceDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_choose_device;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (bundle == null && savedInstanceState != null) {
            // After recreation the bundle field is null and is restored from the "ARGS" entry
            // written in onSaveInstanceState.
            bundle = savedInstanceState.getBundle("ARGS");
        }
        devices = bundle.getParcelableArrayList("DATAS");

        WifiLinkUtil mWifiLinkUtil = bundle.getParcelable("DATAS1");
        SVProgressHUD svProgressHUD = bundle.getParcelable("DATAS2");

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        dialog_choose_device_rcy.setLayoutManager(manager);
        // Created only once per dialog object; its rows come from the devices list handed over in
        // its constructor.
        if (adapter == null) {
            adapter = new ChooseDeviceAdapter();
        }
        dialog_choose_device_rcy.setAdapter(adapter);

        // Inflating with a null parent means the inflater does not apply the layout params from
        // the footer's root XML element.
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_device_item_b, null);
        adapter.addFooterView(footerView);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss runs before the callback, and that dismiss also leads to onClose via
                // onDismiss.
                ChooseDeviceDialog.this.dismiss();
                if (listener != null)
                    listener.onFooterClick();
            }
        });


        adapter.setOnItemChildClickListener(new ChooseDeviceItemClickListener(this));

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bundle so that onCreateDialog can read "DATAS" again after recreation.
        outState.putBundle("ARGS", bundle);
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public class ChooseDeviceAdapter extends BaseQuickAdapter<DeviceInfo, BaseViewHolder> {

        public ChooseDeviceAdapter() {
            // Captures the outer devices field, so this constructor must run after onCreateDialog
            // has assigned devices.
            super(R.layout.dialog_choose_device_item_a, devices);
        }

        @Override
        public void convert(BaseViewHolder helper, DeviceInfo item) {
            helper.setText(R.id.dialog_choose_device_item_a_tv_01, item.getDeviceNickName());
            //是否选中
            ImageView mImageView = (ImageView) helper.getView(R.id.dialog_choose_device_item_a_iv_01);
            // Only the value 1 shows the chosen icon; 0 or any other value shows the unchecked
            // one.
            if (item.getIsDefault() == 1)
                Glide.with(getActivity()).load(getActivity().getResources().getDrawable(R.drawable.camera_choose_icon)).into(mImageView);
            else
                Glide.with(getActivity()).load(getActivity().getResources().getDrawable(R.drawable.camera_no_choose_icon)).into(mImageView);

            // Makes taps on the container reach the OnItemChildClickListener registered in
            // onCreateDialog.
            helper.addOnClickListener(R.id.dialog_choose_device_item_container);
        }
    }

    /**
     * This class calls onFooterClick and onClose itself; it never calls onDeviceChosen.
     */
    public interface ChooseDeviceCallback {
        void onDeviceChosen(DeviceInfo info);

        void onFooterClick();

        void onClose();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onClose();
    }
}
