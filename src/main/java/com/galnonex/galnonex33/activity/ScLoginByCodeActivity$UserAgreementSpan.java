/*
 * Clickable span for the user-agreement phrase. A click opens ScAgreementActivity with the service
 * URL and agreement name in extras 0 and 1, and the privacy URL and name in extras 2 and 3, so the
 * clicked document comes first.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;

import com.galnonex.galnonex33.util.PolicyUrls;

public class ScLoginByCodeActivity$UserAgreementSpan extends ScLoginByCodeActivity.ClickableAgreementSpan {
    public final ScLoginByCodeActivity activity;
    public final String agreementName;
    public final String privacyName;

    public ScLoginByCodeActivity$UserAgreementSpan(ScLoginByCodeActivity activity, String agreementName, String privacyName) {
        activity.super();
        this.activity = activity;
        this.agreementName = agreementName;
        this.privacyName = privacyName;
    }

    @Override
    public void openAgreement() {
        // Uses the same four keys as the privacy span with the pairs swapped, so only their order
        // differs between the two links.
        Intent intent = new Intent(activity, ScAgreementActivity.class)
                .putExtra("intent_key0", PolicyUrls.servicePolicyUrl)
                .putExtra("intent_key1", agreementName)
                .putExtra("intent_key2", PolicyUrls.privacyPolicyUrl)
                .putExtra("intent_key3", privacyName);
        activity.startActivity(intent);
    }
}
