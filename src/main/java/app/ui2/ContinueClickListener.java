/*
 * Opens the order form from a policy detail screen, passing the policy's order number so the form
 * starts from that order.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.galnonex.galnonex33.activity.insurance.InsuranceInfoActivity;
import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.galnonex33.network.bean.SocoInsuranceDetailBean;

/**
 * Renew button of an expired policy: opens the order form for a renewal of that order.
 */
public class ContinueClickListener implements View.OnClickListener {
    private final InsuranceInfoActivity activity;
    private final SocoInsuranceDetailBean bean;

    public ContinueClickListener(InsuranceInfoActivity activity, SocoInsuranceDetailBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The order number goes under the "sn" key; the bean is fixed at construction, so it must
        // be non-null before the button is clicked.
        activity.startActivity(new Intent(activity, SubmitOrderActivity.class)
                .putExtra("sn", bean.getOrderno()));
    }
}
