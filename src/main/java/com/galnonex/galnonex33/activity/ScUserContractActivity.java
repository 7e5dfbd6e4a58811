/*
 * Screen with two text links: one opens the service policy and the other the privacy policy. Both
 * go through AppUtils helpers that receive this activity as context.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.util.AppUtils;

public class ScUserContractActivity extends ScBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_contract;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.textView_userAgreement, R.id.textView_privacy);
    }

    @Override
    public void onClicked(View v) {
        if (v.getId() == R.id.textView_userAgreement) {
            AppUtils.openServicePolicy(this);
        } else if (v.getId() == R.id.textView_privacy) {
            AppUtils.openPrivacyPolicy(this);
        }
    }
}
