/*
 * Reuses the sign-up flow to change a password. It hides the sign-up extras and relabels the
 * header. It requests the SMS code from the change-password endpoint, and it sends the user on to
 * ScChangePwdSetPwdActivity once the code is entered.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;
import android.widget.TextView;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.ScBaseResponse;

import io.reactivex.Observable;
import app.network.ApiClient;

public class ScChangePwdActivity extends ScSignUpActivity {

    @Override
    public void initView() {
        super.initView();
        // textView_privacy is set GONE here and then INVISIBLE a few lines below. The last call
        // wins, so the view keeps its layout space.
        findViewById(R.id.textView_privacy).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textView_head)).setText(R.string.change_password_new_line);
        findView(R.id.textView_loginByPassword).setVisibility(View.INVISIBLE);
        findView(R.id.textView_privacy).setVisibility(View.INVISIBLE);
        findView(R.id.linearLayout_wechat).setVisibility(View.INVISIBLE);
        findView(R.id.textView_wechat).setVisibility(View.INVISIBLE);
        setTextById(R.id.textView_next, getString(R.string.next));
    }

    @Override
    public Observable<ScBaseResponse<String>> requestSmsCode(String phone, String phoneCode) {
        // One timestamp feeds both the signature and the request, so the server checks the
        // signature against the same value it receives.
        Long timestamp = System.currentTimeMillis();
        String signature = ApiClient.buildSignature(phone,phoneCode,timestamp);
        return ApiClient.createRepairService().sendModifyPasswordCode(phone,phoneCode,signature,timestamp);
    }

    @Override
    public Class<?> getSetPasswordClass() {
        return ScChangePwdSetPwdActivity.class;
    }
}
