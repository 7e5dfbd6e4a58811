/*
 * When the code request succeeds, subscribes to the sign-up screen's shared static
 * countdownObservable and shows a code-sent toast; the constructor argument is not stored.
 */
package com.galnonex.galnonex33.activity;

import app.network.ResponseCallback;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public class SignUpCodeSentCallback extends ResponseCallback<String> {

    public SignUpCodeSentCallback(ScSignUpActivity activity) {}

    @Override
    public void onSuccess(String s) {
        ScSignUpActivity.countdownObservable.subscribe();
        ViewUtils.showToastResource(R.string.verification_code_has_been_sent);
    }
}
