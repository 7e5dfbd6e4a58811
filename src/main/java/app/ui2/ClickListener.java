package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnonex.galnonex33.activity.insurance.InsuranceHomePageActivity;
import com.galnonex.galnonex33.activity.insurance.InsuranceListActivity;
import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;
import com.galnonex.lib.utils.DebouncedClickListener;

import app.dialog.DialogFactory;

/**
 * Buttons of the insurance home page: 0 applies for a policy (the order form), 1 opens the user's
 * policies, 2 and 3 offer to call the service number the button shows.
 */
public class ClickListener extends DebouncedClickListener {
    private final InsuranceHomePageActivity activity;
    private final int type;

    public ClickListener(InsuranceHomePageActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onDebouncedClick(View v) {
        switch (type) {
            case 0:
                activity.startActivity(new Intent(activity, SubmitOrderActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, InsuranceListActivity.class));
                break;
            default:
                if (v instanceof TextView) {
                    DialogFactory.showCallDialog(activity, ((TextView) v).getText().toString()).show();
                }
                break;
        }
    }
}
