/*
 * Adapts the sign-up result screen to a password reset, with reset-specific title and message
 * strings and a login step that opens the password login screen.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import com.galnonex.galnonex33.R;

public class ScForgetPwdResultActivity extends ScSignUpResultActivity {
    @Override
    public String getMessageText() {
        return this.getString(R.string.forget_pwd_success_toast);
    }

    @Override
    public String getTitleText() {
        return this.getString(R.string.forget_pwd_success);
    }

    @Override
    public void goToLogin() {
        this.startActivity(new Intent(this, ScLoginByPasswordActivity.class));
    }
}
