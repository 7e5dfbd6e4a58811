/*
 * Finishes the given ScActiveFailedActivity when the request it handles succeeds;
 * ActiveSucceededCallback uses it for the device-unbind request.
 */
package com.galnonex.galnonex33.activity;

import app.network.ResponseCallback;

public class ActiveFailedFinishCallback extends ResponseCallback<String> {

    public final ScActiveFailedActivity activity;

    public ActiveFailedFinishCallback(ScActiveFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.finish();
    }
}
