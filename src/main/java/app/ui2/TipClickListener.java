package app.ui2;

import android.view.View;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.insurance.InsurancePayConfirmActivity;

import app.dialog.DialogFactory;

/**
 * The three "?" icons of the insurance confirm screen: each shows its explanation (0 the policy
 * holder, 1 the vehicle, 2 the activation code).
 */
public class TipClickListener implements View.OnClickListener {
    private static final int[] TIPS = {R.string.nz_tip_policy_holder, R.string.nz_tip_vehicle, R.string.nz_tip_activation_code};

    private final InsurancePayConfirmActivity activity;
    private final int index;

    public TipClickListener(InsurancePayConfirmActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        DialogFactory.showMessageDialog(activity, activity.getString(R.string.warm_tips),
                activity.getString(TIPS[Math.min(Math.max(index, 0), TIPS.length - 1)]),
                null, null, activity.getString(R.string.ok), null).show();
    }
}
