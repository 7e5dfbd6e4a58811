/*
 * Shows a help screen whose button closes it through the normal back navigation.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;

import com.galnonex.galnonex33.R;

public class ScScanHelpActivity extends ScBaseActivity {

    @Override
    public void initView() {
        setClickListeners(R.id.textView_button);
    }

    @Override
    public void onClicked(View v) {
        if (v.getId() == R.id.textView_button) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_help;
    }
}
