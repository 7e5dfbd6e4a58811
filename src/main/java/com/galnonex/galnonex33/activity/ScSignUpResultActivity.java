/*
 * Registration success screen. It shows a title and a toast, then posts a DispatchRunnable on the
 * confirm button. On confirm or back it opens password login, pre-filled from the extras it was
 * started with, and then finishes.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;

public class ScSignUpResultActivity extends ScBaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextView infoText, countDownText, confirmButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initView() {
        infoText = findViewById(R.id.textView_info);
        countDownText = findViewById(R.id.textView_countDown);
        confirmButton = findViewById(R.id.textView_button);
        setClickListeners(R.id.textView_button);

        infoText.setText(getTitleText());
        ViewUtils.showToastMessage(getMessageText());
        // post queues the runnable on the UI thread, so it runs only after initView has returned.
        confirmButton.post(new androidx.camera.core.impl.DispatchRunnable(this));
    }

    /**
     * Toast text; this screen shows it once, from initView.
     */
    public String getMessageText() {
        return getString(R.string.register_success_result);
    }

    public String getTitleText() {
        return getString(R.string.registration_success);
    }

    @Override
    public void onClicked(View v) {
        // Only the confirm button is registered, but the check guards against other views.
        if (v.equals(confirmButton)){
            goToLogin();
            finish();
        }
    }

    /**
     * Does not call super; back attempts goToLogin and then closes this screen.
     */
    @Override
    public void onBackPressed() {
        goToLogin();
        finish();
    }

    /**
     * Opens password login only when the type, account and country extras are all present.
     * Otherwise nothing starts, yet both callers still finish this screen.
     */
    public void goToLogin() {
        Intent intent = getIntent();
        if (intent == null) return;
        String type = intent.getStringExtra("intent_key0");
        String account = intent.getStringExtra("intent_key1");
        SeCountryCodeBean country = (SeCountryCodeBean) getExtra("intent_key2");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(account) || country == null) {
            return;
        }
        startActivity(new Intent(ScSignUpResultActivity.this, ScLoginByPasswordActivity.class)
                .putExtra("intent_key0", type)
                .putExtra("intent_key1", account)
                .putExtra("intent_key2", country));
    }
}
