/*
 * Handles a debounced tap on the Alipay option of the insurance pay-confirm screen by requesting
 * an Alipay order for the activity's serial number. The activity's loading dialog is shown when
 * the request starts and dismissed when it finishes. On success, the returned sign string and
 * order start time are handed to a c0_2, together with a PayRunnable wrapping a PayCallback for
 * the activity, and run on a new background thread.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.view.View;

import androidx.camera.core.c0_2;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.galnonex33.network.bean.SocoInsuranceAlipayBean;

import com.galnonex.lib.utils.DebouncedClickListener;
import app.network.ApiClient;
import app.network.ResponseCallback;

public class AlipayClickListener extends DebouncedClickListener {
    public final InsurancePayConfirmActivity activity;
    /**
     * The interval is passed straight to DebouncedClickListener; initView passes 3000.
     */
    public AlipayClickListener(InsurancePayConfirmActivity activity, long debounceInterval){
        super(debounceInterval);
        this.activity = activity;
    }
    @Override
    public void onDebouncedClick(View v) {
        // serialNumber comes from the "sn" extra read in initView, and the loading dialog belongs
        // to the activity.
        new SocoRequest<>(activity, ApiClient.createRepairService().createAlipayOrder(activity.serialNumber), new ResponseCallback() {

            @Override
            public void onFinish() {
                DialogUtils.dismissDialog(activity.loadingDialog);
            }
            @Override
            public void onStart() {
                activity.loadingDialog.show();
            }
            @Override
            public void onSuccess(Object bean) {
                final SocoInsuranceAlipayBean alipayBean= (SocoInsuranceAlipayBean) bean;
                final String orderInfo = alipayBean.getSign();
                // Each successful order starts its own thread, so the pay work runs off the main
                // thread.
                final c0_2 payRunnable = new c0_2(new InsurancePayConfirmActivity.PayCallback.PayRunnable(
                        new InsurancePayConfirmActivity.PayCallback(activity)), orderInfo, alipayBean.getOrderStartTime());
                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
        }).execute();

    }
}
