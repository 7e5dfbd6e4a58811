/*
 * Membership page that requires login and shows a transparent title bar with a VIP binding prompt.
 * On opening, it starts two separate requests, one for the member level and one for the coupons.
 * Each request's callback receives this activity. Tapping the coupon row opens the tickets screen,
 * and the upgrade button opens the VIP upgrade screen.
 */
package com.galnonex.galnonex33.activity;

import android.graphics.Color;
import android.view.View;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.ScTitleBar;

import app.network.ApiClient;

public class ScMembershipActivity extends ScBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_membership;
    }

    @Override
    public boolean requiresLogin() {
        return true;
    }

    @Override
    public void initView() {
        this.setClickListeners(R.id.linearLayout_coupon, R.id.textView_upgradeVIP);

        ScTitleBar titleBar = this.findViewOfType(R.id.titleBar, ScTitleBar.class);
        titleBar.getContainer().setBackgroundColor(Color.TRANSPARENT);

        this.setTextById(R.id.textView_remain, this.getString(R.string.bind_to_vip));

        // Neither builder calls withDialog, so unlike the login screens these requests run without
        // the loading dialog.
        SocoRequest.Builder builder1 = new SocoRequest.Builder<>();
        builder1.listener = this;
        builder1.withObservable(ApiClient.createRepairService().getMemberLevel());
        builder1.callback = new MemberLevelCallback(this);
        builder1.build().execute();

        SocoRequest.Builder builder2 = new SocoRequest.Builder<>();
        builder2.listener = this;
        builder2.withObservable(ApiClient.createRepairService().getCoupons());
        builder2.callback = new MemberCountCallback(this);
        builder2.build().execute();
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();

        if (id == R.id.linearLayout_coupon) {
            this.openActivity(ScMyTicketsActivity.class);
        } else if (id == R.id.textView_upgradeVIP) {
            this.openActivity(ScUpgradeVipActivity.class);
        }
    }
}
