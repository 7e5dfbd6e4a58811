/*
 * When the request succeeds, opens the finish-success screen and then closes the repair detail
 * screen, so going back from the success screen does not return to the detail form.
 */
package app.repair.callback;

import com.galnonex.galnonex33.activity.repair.SocoRepairDetailActivity;
import com.galnonex.galnonex33.activity.repair.SocoRepairFinishSuccessActivity;

import app.network.ResponseCallback;

public class RepairDetailSuccessCallback extends ResponseCallback<String> {
    public final SocoRepairDetailActivity activity;

    public RepairDetailSuccessCallback(SocoRepairDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        activity.openActivity(SocoRepairFinishSuccessActivity.class);
        activity.finish();
    }
}
