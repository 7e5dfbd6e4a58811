/*
 * After the sign-up step succeeds, opens the set-password screen named by
 * activity.getSetPasswordClass, passing the phone number, verification code and country code
 * captured at construction.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import app.network.ResponseCallback;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;

public class SignUpNextStepCallback extends ResponseCallback<String> {

    public final ScSignUpActivity activity;
    public final String phoneNumber;
    public final String verificationCode;
    public final SeCountryCodeBean countryCode;

    public SignUpNextStepCallback(ScSignUpActivity activity, String phoneNumber, String verificationCode, SeCountryCodeBean countryCode) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.verificationCode = verificationCode;
        this.countryCode = countryCode;
    }

    @Override
    public void onSuccess(String s) {
        // The extras use intent_key0 for the phone number, intent_key1 for the code and
        // intent_key2 for the country code bean; the receiving screen must read the same keys.
        activity.startActivity(new Intent(activity, activity.getSetPasswordClass())
                .putExtra("intent_key0", phoneNumber)
                .putExtra("intent_key1", verificationCode)
                .putExtra("intent_key2", countryCode));
    }
}
