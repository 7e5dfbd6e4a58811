/*
 * After a successful request on ScActiveFailedActivity, shows a toast and, when the activity holds
 * a policy, chains a second request that unbinds the device by the policy's getEcuNumber value.
 */
package com.galnonex.galnonex33.activity;

import app.dialog.DialogFactory;
import app.network.ApiClient;
import app.network.ResponseCallback;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public class ActiveSucceededCallback extends ResponseCallback<String> {

    public final ScActiveFailedActivity activity;

    public ActiveSucceededCallback(ScActiveFailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        ViewUtils.showToastResource(R.string.cancel_active_succeed);

        // With no policy the activity stays open, because only the unbind request's callback
        // finishes it.
        if (activity.policy != null) {
            // The unbind request is owned by the activity and shows a loading dialog while it
            // runs; its success goes to ActiveFailedFinishCallback.
            SocoRequest.Builder<String> builder = new SocoRequest.Builder<>();
            builder.owner = activity;
            builder.withObservable(ApiClient.createRepairService().unbindDevice(activity.policy.getEcuNumber()));
            builder.withDialog(DialogFactory.showLoadingDialog(activity));
            builder.callback = new ActiveFailedFinishCallback(activity);
            builder.build().execute();
        }
    }
}
