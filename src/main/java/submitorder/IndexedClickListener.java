/*
 * Handles taps on the insurance order form, using an index fixed at construction to pick the
 * action. Indexes 0 and 1 flip the consent switches, and 2 shows the car picker unless the form
 * renews an order. Any other index submits the form. submit copies the name, phone and ID number
 * into a policy holder and a request body, adds the chosen car's device number and product code,
 * and sends the request through SocoRequest with the activity's loading dialog. On success it
 * opens the pay/activation screen with the car, the holder and the order number.
 */
package submitorder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity;
import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.galnonex33.network.bean.SocoInsurancePolicyBean;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;
import com.galnonex.galnonex33.util.SessionCache;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;

import app.network.ApiClient;
import app.network.ResponseCallback;

/**
 * Taps on the insurance order form: 0 and 1 toggle the two consent switches (their rows), 2 opens
 * the car picker, 3 submits the order (a renewal when the form was opened with an order number) and
 * opens the pay/activation screen with the new order.
 */
public class IndexedClickListener implements View.OnClickListener {
    private final SubmitOrderActivity activity;
    private final int index;

    public IndexedClickListener(SubmitOrderActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Only 0, 1 and 2 are matched; every other index falls through to submit.
        switch (index) {
            case 0:
                activity.toggleButton_insurance1.toggle();
                break;
            case 1:
                activity.toggleButton_insurance2.toggle();
                break;
            case 2:
                // A renewal keeps the car of the order being renewed.
                if (activity.isHaveSn) {
                    return;
                }
                // The picker stays null until UserInfoCallback has built it from the user's cars.
                // A null picker and an empty car list both show the same toast.
                if (activity.optionsPicker == null || activity.optionsPicker.getOptions().isEmpty()) {
                    ViewUtils.showToastResource(R.string.nz_no_insurable_car);
                } else {
                    activity.optionsPicker.show();
                }
                break;
            default:
                submit();
                break;
        }
    }

    private void submit() {
        // Without a chosen car there is no device number or product code to send, so the tap does
        // nothing.
        if (activity.carsInfo == null) {
            return;
        }
        final SocoInsurancePolicyBean holder = new SocoInsurancePolicyBean();
        holder.setUserName(activity.tv_insurance_name.getText().toString());
        holder.setUserPhoneNum(activity.tv_insurance_phone.getText().toString());
        holder.setIdCard(activity.tv_insurance_idnum.getText().toString());

        SocoInsuranceBody body = new SocoInsuranceBody();
        // With no cached user, an empty user id is sent.
        body.setAppUserId(SessionCache.user == null ? "" : SessionCache.user.getUserId() + "");
        body.setUserName(holder.getUserName());
        body.setIdCard(holder.getIdCard());
        body.setSnCode(activity.carsInfo.deviceNo);
        body.setProductCode(activity.carsInfo.insuranceProductCode);
        // Only a renewal carries the existing order number.
        if (activity.isHaveSn) {
            body.setOrderNo(activity.orderNo);
        }

        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.owner = activity;
        builder.withDialog(activity.getLoadingDialog());
        // isHaveSn decides, once per tap, whether the renewal endpoint or the new-order endpoint
        // receives the same body.
        builder.withObservable(activity.isHaveSn
                ? ApiClient.createRepairService().createRenewInsuranceOrder(body)
                : ApiClient.createRepairService().createInsuranceOrder(body));
        builder.callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(String orderNo) {
                // The backend answers with the number of the order to pay or activate.
                String sn = TextUtils.isEmpty(orderNo) ? activity.orderNo : orderNo;
                // "continue" tells the pay screen whether this order renews an earlier one. "user"
                // carries the holder built from the form text.
                activity.startActivity(new Intent(activity, InsurancePayConfirmActivity.class)
                        .putExtra("car", activity.carsInfo)
                        .putExtra("user", holder)
                        .putExtra("sn", sn)
                        .putExtra("continue", activity.isHaveSn));
            }
        };
        builder.build().execute();
    }
}
