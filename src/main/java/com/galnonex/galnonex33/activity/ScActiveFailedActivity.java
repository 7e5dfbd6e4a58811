/*
 * Shows why a policy activation was refused and offers two ways on. Retry reopens the activation
 * screen with the same policy. Cancel asks for confirmation and then sends a delete request for
 * that policy. The policy comes in as an intent extra in initView and is kept in a field so the
 * click handlers can use it later.
 */
package com.galnonex.galnonex33.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.network.ApiClient;

import com.branodex.cocoadialog.CocoaDialogActionStyle;
import com.branodex.cocoadialog.CocoaDialogStyle;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.DialogItemListener;
import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;
import com.galnonex.galnonex33.network.body.ScDeletePolicyBody;

/**
 * 激活失败
 */
public class ScActiveFailedActivity extends ScBaseActivity {

    public ScPolicyBean policy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_active_failed;
    }

    @Override
    public void initView() {

        // The extra may be missing, leaving policy null; the refuse reason is then not set and the
        // confirm action sends nothing.
        policy = (ScPolicyBean) getExtra("intent_key0");
        if (policy != null) {
            setTextById(R.id.activity_product_active_failed_tv_response_data, policy.getRefuseReason());
        }

        setClickListeners(R.id.activity_product_active_failed_tv_rewrite, R.id.activity_product_active_failed_tv_cancel);
    }

    @Override
    public void onClicked(View v) {

        int id = v.getId();
        if (id == R.id.activity_product_active_failed_tv_rewrite) {
            // The policy, possibly null, is passed on under the same extra key it arrived with.
            startActivity(new Intent(this, ScActiveActivity.class).putExtra("intent_key0", policy));
        } else if (id == R.id.activity_product_active_failed_tv_cancel) {

            String cancel = getString(R.string.cancel), confirm = getString(R.string.ok);
            // Because title is null, the isEmpty check below skips it and the alert carries only
            // the message.
            String title = null, message = "取消激活并解绑车辆？";
            DialogUtils.DialogCallback callback = new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    if (policy != null) {
                        // The delete request identifies the policy by its ECU number and user id.
                        ScDeletePolicyBody d = new ScDeletePolicyBody();
                        d.setSnNum(policy.getEcuNumber());
                        d.setUserId(policy.getUserId());
                        SocoRequest.Builder b = new SocoRequest.Builder<>();
                        // The request is tied to this activity as owner and to the shared
                        // loadingDialog, and its result goes to an ActiveSucceededCallback.
                        b.owner = ScActiveFailedActivity.this;
                        b.withDialog(loadingDialog);
                        b.withObservable(ApiClient.getService().deletePolicy(d));
                        b.callback = new ActiveSucceededCallback(ScActiveFailedActivity.this);
                        b.build().execute();
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            com.branodex.cocoadialog.CocoaDialog.Builder builder = new com.branodex.cocoadialog.CocoaDialog.Builder(this, CocoaDialogStyle.alert);
            if (!TextUtils.isEmpty(title)) {
                builder.h = title;
            }
            if (!TextUtils.isEmpty(message)) {
                builder.i = message;
            }
            // Both actions wrap the same callback: 0 is passed for the cancel action and 1 for the
            // confirm action.
            builder.a(cancel, CocoaDialogActionStyle.cancel, new DialogItemListener(callback, 0));
            builder.a(confirm, CocoaDialogActionStyle.normal, new DialogItemListener(callback, 1));
            Dialog dialog = builder.b();
            // The dialog is shown only while the activity is alive, because showing a dialog on a
            // finishing or destroyed activity can fail with a window error.
            if (!isFinishing() && !isDestroyed()) {
                dialog.show();
            }
        }
    }

}
