/*
 * Static instruction screen whose single submit button closes it.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;

import com.galnonex.galnonex33.R;

/**
 * 激活台说明
 */
public class ScActiveTipsActivity extends ScBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_active_tip;
    }

    @Override
    public void initView() {
        setClickListeners(R.id.activity_product_active_tv_submit);
    }

    @Override
    public void onClicked(View v) {
        // Only one view is registered, so any click closes the screen.
        finish();
    }

}
