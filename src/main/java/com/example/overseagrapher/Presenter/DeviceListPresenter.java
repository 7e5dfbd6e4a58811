/*
 * Presenter for the saved-device list, holding the context, the device list, a callback holder and
 * the list adapter. DeviceAdapter is an inner class so its constructor can pass the presenter's
 * devices list to the adapter base class. That list reference is taken at construction, so later
 * replacing the devices field does not reach the adapter. Each row shows a nickname and serial
 * number and reports clicks on the row container and the delete icon as child clicks.
 */
package com.example.overseagrapher.Presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Bean.DeviceInfo;
import com.example.overseagrapher.R;
import contract.DeviceListView;
import data.CallbackHolder;

import java.util.List;

public class DeviceListPresenter extends BasePresenter<DeviceListView> {

    public Context context;
    public List<DeviceInfo> devices;
    public CallbackHolder callback;
    public DeviceAdapter adapter;

    public DeviceListPresenter(Context context) {

        this.context = context;
    }

    public class DeviceAdapter extends BaseQuickAdapter {
        public DeviceAdapter() {
            super(R.layout.activity_my_device_rcy_item, devices);
        }

        @Override
        public void convert(BaseViewHolder helper, Object item) {
            DeviceInfo deviceInfo = (DeviceInfo) item;
            // A device without a serial number hides the serial text view instead of leaving an
            // empty line.
            if (TextUtils.isEmpty(deviceInfo.getDeviceSnCode()))
                helper.getView(R.id.activity_my_device_tv_sncode).setVisibility(View.GONE);
            else
                helper.getView(R.id.activity_my_device_tv_sncode).setVisibility(View.VISIBLE);
            helper.setText(R.id.activity_my_device_tv_nickname, deviceInfo.getDeviceNickName())
                    .setText(R.id.activity_my_device_tv_sncode, deviceInfo.getDeviceSnCode());

            helper.addOnClickListener(R.id.activity_local_album_rcy_item_container).addOnClickListener(R.id.activity_my_device_iv_delete);
        }
    }
}
