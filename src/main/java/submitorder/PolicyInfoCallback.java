package submitorder;

import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.galnonex33.network.bean.SocoInsurancePolicyBean;

import app.network.ResponseCallback;

/**
 * The policy holder on record for the chosen car: fills name, phone and ID number of the form.
 */
public class PolicyInfoCallback extends ResponseCallback<SocoInsurancePolicyBean> {
    private final SubmitOrderActivity activity;

    public PolicyInfoCallback(SubmitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SocoInsurancePolicyBean data) {
        activity.bean = data;
        SubmitOrderActivity.showPolicyInfo(activity, data);
        activity.updateSubmitState();
    }
}
