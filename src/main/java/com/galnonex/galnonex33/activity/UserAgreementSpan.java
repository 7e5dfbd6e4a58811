/*
 * Makes the user-agreement phrase in the sign-up agreement sentence clickable. Tapping it opens
 * ScAgreementActivity with the user agreement page and title first and the privacy policy second.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import app.network.Hosts;

/**
 * 用户协议
 */
public class UserAgreementSpan extends ScSignUpActivity.LinkSpan {

    public final ScSignUpActivity activity;
    public final String agreementTitle, privacyTitle;
    public UserAgreementSpan(ScSignUpActivity activity, String agreementTitle, String privacyTitle) {
        // LinkSpan is an inner class of ScSignUpActivity, so activity.super() provides the
        // enclosing instance whose resources updateDrawState reads.
        activity.super();
        this.activity = activity;
        this.agreementTitle = agreementTitle;
        this.privacyTitle = privacyTitle;
    }

    @Override
    public void onLinkClick() {
        Hosts hosts = Hosts.INSTANCE;
        // The agreement pair fills key0/key1 and the privacy pair fills key2/key3. This is the
        // reverse of PrivacyPolicySpan, which puts the privacy pair in key0/key1.
        activity.startActivity(new Intent(activity, ScAgreementActivity.class)
                .putExtra("intent_key0", hosts.apiBaseUrl + "html/instructions/userAgreement")
                .putExtra("intent_key1", agreementTitle)
                .putExtra("intent_key2", hosts.apiBaseUrl + "html/instructions/privacyAgreement")
                .putExtra("intent_key3", privacyTitle));
    }
}
