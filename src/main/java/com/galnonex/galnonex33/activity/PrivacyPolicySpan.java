/*
 * Makes the privacy-policy phrase in the sign-up agreement sentence clickable. Tapping it opens
 * ScAgreementActivity with the privacy-policy page and title as the first pair of extras and the
 * user agreement as the second.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import app.network.Hosts;

/**
 * 隐私政策
 */
public class PrivacyPolicySpan extends ScSignUpActivity.LinkSpan {

    public final ScSignUpActivity activity;
    public final String privacyTitle, agreementTitle;
    public PrivacyPolicySpan(ScSignUpActivity activity, String privacyTitle, String agreementTitle) {
        // LinkSpan is an inner class of ScSignUpActivity, so it needs an enclosing instance;
        // activity.super() supplies it. LinkSpan's updateDrawState reads that activity's
        // resources.
        activity.super();
        this.activity = activity;
        this.privacyTitle = privacyTitle;
        this.agreementTitle = agreementTitle;
    }

    @Override
    public void onLinkClick() {
        Hosts hosts = Hosts.INSTANCE;
        // The privacy pair fills key0/key1 and the agreement pair fills key2/key3.
        // UserAgreementSpan fills the same keys the other way round, so the two spans differ only
        // in which document comes first.
        activity.startActivity(new Intent(activity, ScAgreementActivity.class)
                .putExtra("intent_key0", hosts.apiBaseUrl + "html/instructions/privacyAgreement")
                .putExtra("intent_key1", privacyTitle)
                .putExtra("intent_key2", hosts.apiBaseUrl + "html/instructions/userAgreement")
                .putExtra("intent_key3", agreementTitle));
    }
}
