/*
 * Once the server reports the verification code as sent, subscribes to the login screen's shared
 * countdown observable and shows a code-sent toast.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

import app.network.ResponseCallback;

public class SendCodeCallback extends ResponseCallback<String> {
    public final ScLoginByCodeActivity activity;

    public SendCodeCallback(ScLoginByCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        ScLoginByCodeActivity.countdownObservable.subscribe();
        ViewUtils.showToastResource(R.string.verification_code_has_been_sent);
    }
}
