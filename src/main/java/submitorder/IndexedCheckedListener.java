package submitorder;

import android.widget.CompoundButton;

import com.galnonex.galnonex33.activity.insurance.SubmitOrderActivity;

/**
 * The two consent switches of the insurance order form (index 0 and 1): each change re-checks
 * whether the order can be submitted.
 */
public class IndexedCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SubmitOrderActivity activity;
    private final int index;

    public IndexedCheckedListener(SubmitOrderActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.updateSubmitState();
    }
}
