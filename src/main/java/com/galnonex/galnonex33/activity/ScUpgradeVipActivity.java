/*
 * Membership upgrade screen. It loads the coin price when it opens and lets the user pick one of
 * two payment toggles, which are kept mutually exclusive. On pay it sends a pay-with-coins request
 * with a pay type of "1" when wechatToggle is checked and "2" otherwise, and PayResultCallback
 * handles the reply. PayResultHandler turns a message with what 1001 and a resultStatus of "9000"
 * into a launch of the success screen; any other status in such a map shows a failure toast.
 */
package com.galnonex.galnonex33.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.galnonex.lib.network.DelegatingCancelListener;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.body.ScPayBody;
import com.galnonex.galnonex33.util.AppUtils;

import java.util.HashMap;
import java.util.Objects;

import app.network.ApiClient;

public class ScUpgradeVipActivity extends ScBaseActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public PayResultHandler payResultHandler;

    public ToggleButton wechatToggle;
    public ToggleButton alipayToggle;

    /**
     * Static nested class holding only a Context. Its no-argument Handler constructor binds it to
     * the Looper of the thread that creates it in initView.
     */
    public static class PayResultHandler extends Handler {
        public final Context context;

        public PayResultHandler(@NonNull Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                Object map = msg.obj;
                // Messages with another what code, or whose obj is not a HashMap, are ignored
                // without feedback.
                if (map instanceof HashMap) {
                    // Objects.equals makes a missing status key compare false, so it takes the
                    // failure branch instead of throwing.
                    if (Objects.equals(((HashMap<?, ?>) map).get("resultStatus"), "9000")) {
                        launchPaySuccess(context);
                    } else {
                        ViewUtils.showToastResource(R.string.pay_failed);
                    }
                }
            }
        }
    }

    /**
     * The success screen receives the activity class to offer next plus two localized strings as
     * extras.
     */
    public static void launchPaySuccess(Context context) {
        context.startActivity(new Intent(context, ScPaySuccessActivity.class)
                .putExtra("intent_key0", ScMembershipActivity.class)
                .putExtra("intent_key1", AppUtils.getString(R.string.congratulations_to_svip))
                .putExtra("intent_key2", AppUtils.getString(R.string.my_rights)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_membership;
    }

    @Override
    public void initView() {
        payResultHandler = new PayResultHandler(this);

        wechatToggle = (ToggleButton) findView(R.id.toggleButton_wechat);
        alipayToggle = (ToggleButton) findView(R.id.toggleButton_zhifubao);

        setClickListeners(R.id.linearLayout_wechat, R.id.linearLayout_zhifubao, R.id.textView_pay);

        // The first toggle starts checked, so payType is "1" unless the user switches.
        wechatToggle.setChecked(true);



        // The dialog can be dismissed with back but not by touching outside it; the cancel event
        // is forwarded to DelegatingCancelListener with this activity.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new DelegatingCancelListener(this));

        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.owner = this;
        builder.withDialog(loadingDialog);
        builder.withObservable(ApiClient.createRepairService().queryCoinPrice());
        builder.callback = new PriceTextCallback(this);
        builder.build().execute();
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.linearLayout_wechat) {
            // Tapping the already-selected row returns at once, so a selection can never be
            // cleared to none.
            if (wechatToggle.isChecked()) return;
            // performClick flips this unchecked toggle to checked, and the other toggle is then
            // set to the opposite.
            wechatToggle.performClick();
            alipayToggle.setChecked(!wechatToggle.isChecked());
            return;

        } else if (id == R.id.linearLayout_zhifubao) {
            if (alipayToggle.isChecked()) return;
            findView(R.id.toggleButton_zhifubao).performClick();
            wechatToggle.setChecked(!alipayToggle.isChecked());
            return;

        } else if (id != R.id.textView_pay) {
            return;
        }

        final String payType = wechatToggle.isChecked() ? "1" : "2";
        ScPayBody body = new ScPayBody();
        body.setPayType(payType);

        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.owner = this;
        builder.withDialog(loadingDialog);
        builder.withObservable(ApiClient.createRepairService().payWithCoins(body));
        builder.callback = new PayResultCallback(this, payType);
        builder.build().execute();
    }
}
