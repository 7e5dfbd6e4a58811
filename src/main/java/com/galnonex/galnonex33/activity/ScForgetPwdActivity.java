/*
 * Reuses the sign-up code screen for a password reset. It hides the views that only sign-up needs,
 * relabels the heading and the next button, sends the SMS code request to the modify-password
 * endpoint, and routes the next step to ScForgetPwdSetPwdActivity.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;
import android.widget.TextView;

import app.network.ApiClient;
import io.reactivex.Observable;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.ScBaseResponse;

public class ScForgetPwdActivity extends ScSignUpActivity {
    @Override
    public Class<?> getSetPasswordClass() {
        return ScForgetPwdSetPwdActivity.class;
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.linearLayout_wechat).setVisibility(View.INVISIBLE);
        findView(R.id.textView_wechat).setVisibility(View.INVISIBLE);
        findView(R.id.textView_privacy).setVisibility(View.INVISIBLE);
        findView(R.id.textView_loginByPassword).setVisibility(View.INVISIBLE);
        findView(R.id.textView_tips).setVisibility(View.INVISIBLE);
        findViewOfType(R.id.textView_head, TextView.class)
                .setText(R.string.set_psw);
        findViewOfType(R.id.textView_next, TextView.class)
                .setText(R.string.set_new_password);
    }

    @Override
    public Observable<ScBaseResponse<String>> requestSmsCode(String phone, String type) {
        // The same timestamp feeds the signature and is also sent as its own argument, so both
        // must come from this one value.
        Long version = System.currentTimeMillis();
        return ApiClient.createRepairService().sendModifyPasswordCode(phone, type,
                ApiClient.buildSignature(phone, type, version), version);
    }
}
