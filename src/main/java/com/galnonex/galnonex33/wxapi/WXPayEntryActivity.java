/*
 * Pay-result screen for the WeChat Open SDK. It hands each incoming intent to the SDK, which calls
 * back onResp. There a pay response is routed by its extData to the SIM, insurance or VIP success
 * flow, or to a failure toast. The activity then finishes itself.
 */
package com.galnonex.galnonex33.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScUpgradeVipActivity;
import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity;
import com.galnonex.galnonex33.activity.insurance.InsurancePaySuccessActivity;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardCarlistActivity;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardChargeActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The API object must be created and registered before handleIntent can dispatch the
        // result to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return the new intent, so a result that arrives while this
        // activity is still alive is handled instead of the old one.
        setIntent(intent);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type return here without finishing; the PayResp casts below rely
        // on this check.
        if (resp.getType() != 5) { // ConstantsAPI.COMMAND_PAY_BY_WX
            return;
        }
        if (resp.errCode == 0) {
            // A null or unmatched extData falls through to the VIP success path. The insurance
            // branch reads the order time and serial number from InsurancePayConfirmActivity's
            // static fields.
            if (((PayResp) resp).extData != null &&
                    ((PayResp) resp).extData.equals("Sim")) {
                ViewUtils.showToastMessage(SocoSimcardChargeActivity.lastMessage);
                ActivityStack.popUntil(SocoSimcardCarlistActivity.class, false);
            } else if (((PayResp) resp).extData != null &&
                    ((PayResp) resp).extData.equals("insurance")) {
                startActivity(new Intent(this, InsurancePaySuccessActivity.class)
                        .putExtra("time", InsurancePayConfirmActivity.paidOrderTime)
                        .putExtra("order", InsurancePayConfirmActivity.paidSerialNumber));
            } else {
                ScUpgradeVipActivity.launchPaySuccess(this);
            }
        } else {
            ViewUtils.showToastResource(R.string.pay_failed);
        }
        finish();

    }

}
