/*
 * Starts payment once the server returns order data, choosing by payType. "1" parses a WeChat pay
 * bean, registers with the WeChat SDK and sends a PayReq filled from it. "2" parses the other bean
 * and passes its sign to a runnable on a new thread. Any other payType does nothing.
 */
package com.galnonex.galnonex33.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.galnonex.galnonex33.network.bean.ScWechatPayBean;
import com.galnonex.galnonex33.network.bean.ScZhifubaoBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.network.ResponseCallback;

public class PayResultCallback extends ResponseCallback<JsonElement> {

    public final ScUpgradeVipActivity activity;
    public final String payType;

    public PayResultCallback(ScUpgradeVipActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;

    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        switch (payType){
            case "1":{
                ScWechatPayBean bean = new Gson().fromJson(jsonElement, ScWechatPayBean.class);
                // The SDK handle is registered before sendReq; every PayReq field, the sign
                // included, is copied unchanged from the server response.
                IWXAPI api = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID");
                api.registerApp("WECHAT_APP_ID");
                PayReq req = new PayReq();
                req.appId = bean.getAppid();
                req.partnerId = bean.getPartnerid();
                req.prepayId = bean.getPrepayid();
                req.packageValue = bean.getPackageX();
                req.nonceStr = bean.getNoncestr();
                req.timeStamp = bean.getTimestamp();
                req.sign = bean.getSign();
                api.sendReq(req);
                break;
            }case "2":{
                ScZhifubaoBean bean = new Gson().fromJson(jsonElement, ScZhifubaoBean.class);
                Runnable runnable = new androidx.constraintlayout.motion.widget.a_2(this, bean.getSign());
                // Runs on a new thread, not the callback's thread; the runnable is given this
                // callback and the sign string.
                Thread thread = new Thread(runnable);
                thread.start();
                break;
            }
        }

    }
}
