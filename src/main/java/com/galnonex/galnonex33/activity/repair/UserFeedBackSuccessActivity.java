/*
 * Shows the feedback success screen, whose return view acts exactly like the back key.
 */
package com.galnonex.galnonex33.activity.repair;

import android.view.View;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;

public class UserFeedBackSuccessActivity extends ScBaseActivity {
    @Override
    public void initView() {
        // setClickListeners routes taps on the return view to onClicked.
        setClickListeners(R.id.tv_feedback_return);
    }

    @Override
    public void onClicked(View v) {
        if (v.getId() == R.id.tv_feedback_return) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_success;
    }
}
