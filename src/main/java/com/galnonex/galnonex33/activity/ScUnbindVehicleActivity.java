/*
 * Shows one bound vehicle passed in the intent, with its model name and bind time. The unbind
 * button sends an unbind request for that device number, and UnbindResultCallback handles the
 * result. If the intent or its bean is missing, initView stops early, leaving bindInfo null and no
 * click listener set.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.view.View;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeBindListBean;
import com.galnonex.galnonex33.util.AppUtils;

import app.network.ApiClient;

public class ScUnbindVehicleActivity extends ScBaseActivity {
    public SeBindListBean bindInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unbind_vehicle;
    }

    @Override
    public void initView() {
        Intent i = getIntent();
        if (i == null) return;

        bindInfo = (SeBindListBean) i.getSerializableExtra("intent_key0");
        if (bindInfo == null) return;

        setTextById(R.id.textView_name, bindInfo.getCarModelName());
        // The bean's bind time string is parsed, reformatted with the app's date format and
        // prefixed with the localized label.
        setTextById(R.id.textView_time, AppUtils.getString(R.string.bind_time) + ": " + AppUtils.createDateFormat().format(AppUtils.parseDate(bindInfo.getBindTime())));

        setClickListeners(R.id.textView_unbind);
    }

    @Override
    public void onClicked(View v) {
        // The null check matches initView's early returns, which leave bindInfo null.
        if (v.getId() == R.id.textView_unbind && bindInfo != null) {
            SocoRequest.Builder builder = new SocoRequest.Builder<>();
            builder.owner = this;
            builder.withDialog(loadingDialog);
            builder.withObservable(ApiClient.createRepairService().unbindDevice(bindInfo.getDeviceNo()));
            builder.callback = new UnbindResultCallback(this);
            builder.build().execute();
        }
    }
}
