package submitorder;

import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.galnonex33.network.bean.SocoInsuranceContinueInsuranceBean;

import app.network.ResponseCallback;

/**
 * The order being renewed: its policy holder fills the form and its car becomes the chosen one.
 */
public class OrderDetailCallback extends ResponseCallback<SocoInsuranceContinueInsuranceBean> {
    private final SubmitOrderActivity activity;

    public OrderDetailCallback(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SocoInsuranceContinueInsuranceBean data) {
        if (data == null) {
            return;
        }
        activity.bean = data;
        SubmitOrderActivity.showPolicyInfo(activity, data);
        activity.setCarsInfo(data.getCarsInfo());
        activity.updateSubmitState();
    }
}
