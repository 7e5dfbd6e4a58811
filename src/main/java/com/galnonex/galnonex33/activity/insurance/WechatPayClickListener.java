/*
 * Handles a debounced tap on WeChat Pay by requesting a WeChat order for the activity's serial
 * number, with the loading dialog shown at start and dismissed at finish. On success, the returned
 * fields are copied into a PayReq tagged with extData "insurance". The serial number and the
 * formatted order start time are recorded in InsurancePayConfirmActivity's static fields, and the
 * request is then sent through the activity's wxApi. A null result sends nothing.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.view.View;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.galnonex33.network.bean.CreateWechatOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;

import com.galnonex.lib.utils.DebouncedClickListener;
import app.network.ApiClient;
import app.network.ResponseCallback;

public class WechatPayClickListener extends DebouncedClickListener {
    public final InsurancePayConfirmActivity activity;
    public WechatPayClickListener(InsurancePayConfirmActivity activity, long debounceInterval){
        // The interval is passed to DebouncedClickListener; initView passes 3000.
        super(debounceInterval);
        this.activity = activity;
    }
    @Override
    public void onDebouncedClick(View v) {
        new SocoRequest<>(activity, ApiClient.createRepairService().createWechatOrder(activity.serialNumber), new ResponseCallback() {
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
                CreateWechatOrderBean result= (CreateWechatOrderBean) bean;
                // A null result skips payment entirely, while onFinish still dismisses the dialog.
                if (result!=null){
                    PayReq req=new PayReq();
                    req.appId=result.getAppid();
                    req.partnerId=result.getPartnerid();
                    req.prepayId=result.getPrepayid();
                    req.packageValue=result.getPackage();
                    req.nonceStr=result.getNoncestr();
                    req.timeStamp=result.getTimestamp();
                    req.sign=result.getSign();

                    //extData是用户拓展信息，此处标记为保险支付
                    req.extData = "insurance";
                    // Written before sendReq so they already hold this order when the request
                    // leaves; a later WeChat payment overwrites them.
                    InsurancePayConfirmActivity.paidSerialNumber = activity.serialNumber;
                    // formatOrderTime gives "" for an empty start time and keeps text that does
                    // not parse as it is.
                    InsurancePayConfirmActivity.paidOrderTime = activity.formatOrderTime(result.getOrderStartTime());

                    // Requires initView to have created and registered wxApi first.
                    activity.wxApi.sendReq(req);
                }
            }

        }).execute();
    }
}
