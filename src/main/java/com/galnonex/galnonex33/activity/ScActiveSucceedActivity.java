/*
 * Confirmation screen shown after a successful activation. The car type arrives as an intent
 * extra. The info action uses it to request a URL and open that URL in a web view. Back and close
 * both unwind the activity stack instead of just finishing this screen.
 */
package com.galnonex.galnonex33.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.dialog.DialogFactory;
import app.network.ResponseCallback;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.util.AppUtils;

/**
 * 激活成功
 */
public class ScActiveSucceedActivity extends ScBaseActivity {

    public String info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_success;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.textView_telephone, R.id.textView_close, R.id.textView_info);
        info = getIntent().getStringExtra("intent_key0");
    }

    @Override
    public void onBackPressed() {
        // Pops back to the after-sale info screen or the vehicle management screen if either is on
        // the stack; only when neither is found does it fall back to the home screen.
        if (!ActivityStack.popUntilAny(ScAfterSaleInfoActivity.class, ScVehicleManageActivity.class)) {
            ActivityStack.popUntil(ScHomeActivity.class, false);
        }
    }

    @Override
    public void onClicked(View v) {

        int id = v.getId();
        if (id == R.id.textView_telephone) {
            // The number offered is whatever text the tapped view currently shows.
            DialogFactory.showCallDialog(this, findViewOfType(id, TextView.class).getText().toString());
        } else if (id == R.id.textView_close) {
            onBackPressed();
        } else if (id == R.id.textView_info) {
            ScBaseActivity a = this;
            // A missing car type is sent as an empty string instead of null.
            AppUtils.requestCarType(a, info == null ? "" : info, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    String url = (String) data;
                    AppUtils.openWebView(a, a.getString(R.string.aftersale_info), url);
                }
            });
        }

    }

}
