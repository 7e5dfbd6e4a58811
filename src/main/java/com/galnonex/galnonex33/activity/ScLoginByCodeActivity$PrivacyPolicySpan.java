/*
 * Clickable span for the privacy-policy phrase of the login agreement text. A click opens
 * ScAgreementActivity with the privacy URL and name in extras 0 and 1, and the service URL and
 * name in extras 2 and 3.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import com.galnonex.galnonex33.util.PolicyUrls;

public class ScLoginByCodeActivity$PrivacyPolicySpan extends ScLoginByCodeActivity.ClickableAgreementSpan {
    public final ScLoginByCodeActivity activity;
    public final String privacyName;
    public final String agreementName;

    public ScLoginByCodeActivity$PrivacyPolicySpan(ScLoginByCodeActivity activity, String privacyName, String agreementName) {
        // Binds the inner span class to this activity, whose resources supply the link colour.
        activity.super();
        this.activity = activity;
        this.privacyName = privacyName;
        this.agreementName = agreementName;
    }

    @Override
    public void openAgreement() {
        Intent intent = new Intent(activity, ScAgreementActivity.class)
                .putExtra("intent_key0", PolicyUrls.privacyPolicyUrl)
                .putExtra("intent_key1", privacyName)
                .putExtra("intent_key2", PolicyUrls.servicePolicyUrl)
                .putExtra("intent_key3", agreementName);
        activity.startActivity(intent);
    }
}
