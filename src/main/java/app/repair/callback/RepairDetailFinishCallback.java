/*
 * Closes the repair detail screen when the request succeeds; no other outcome is handled here.
 */
package app.repair.callback;

import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity;

import app.network.ResponseCallback;

public class RepairDetailFinishCallback extends ResponseCallback<String> {
    public final SocoRepairDetailActivity activity;

    public RepairDetailFinishCallback(SocoRepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.finish();
    }
}
