package app.ui2;

import android.content.Intent;

import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity;
import com.galnonex.galnonex33.activity.insurance.InsurancePaySuccessActivity;
import com.galnonex.galnonex33.network.bean.SocoInsuranceActivecodeResult;

import app.network.ResponseCallback;

/**
 * Result of activating an insurance order with a code: an accepted code opens the paid screen for
 * the activated order and its start time; a refused one shows the backend's message.
 */
public class ActivationResultCallback extends ResponseCallback<SocoInsuranceActivecodeResult> {
    private final InsurancePayConfirmActivity activity;
    private final String orderNo;

    public ActivationResultCallback(InsurancePayConfirmActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onSuccess(SocoInsuranceActivecodeResult result) {
        String order = result != null && result.getOrderNo() != null ? result.getOrderNo() : orderNo;
        activity.startActivity(new Intent(activity, InsurancePaySuccessActivity.class)
                .putExtra("time", activity.formatOrderTime(result == null ? null : result.getOrderStartTime()))
                .putExtra("order", order));
    }
}
