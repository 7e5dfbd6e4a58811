/*
 * On a successful unbind response, closes the unbind screen with RESULT_OK so that a caller that
 * started it for a result can react.
 */
package com.galnonex.galnonex33.activity;

import android.app.Activity;

import app.network.ResponseCallback;

public class UnbindResultCallback extends ResponseCallback<String> {
    public final ScUnbindVehicleActivity activity;

    public UnbindResultCallback(ScUnbindVehicleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
