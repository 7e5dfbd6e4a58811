/*
 * Shows the password-change result screen: the title and message strings, and a button action that
 * opens the password login screen.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import com.galnonex.galnonex33.R;

public class ScChangePwdResultActivity extends ScSignUpResultActivity {
    @Override
    public String getTitleText() {
        return getString(R.string.change_pwd_success);
    }

    @Override
    public String getMessageText() {
        return getString(R.string.change_pwd_success);
    }

    @Override
    public void goToLogin() {
        startActivity(new Intent(this, ScLoginByPasswordActivity.class));
    }
}
