/*
 * Fills the membership screen from the level response. The VIP name and privilege come from the
 * first entry of the level list, and the second name and how-to-get text come from the first entry
 * of the term list. Both sections are then made visible; an empty list makes get(0) throw first.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScMemberLevelBean;

import app.network.ResponseCallback;

public class MemberLevelCallback extends ResponseCallback<ScMemberLevelBean> {

    public final ScMembershipActivity activity;

    public MemberLevelCallback(ScMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ScMemberLevelBean bean) {
        activity.setTextById(R.id.textView_vip_name, bean.getLevel().get(0).getTitle());
        activity.setTextById(R.id.textView_vip_privilege, bean.getLevel().get(0).getContext());

        activity.setTextById(R.id.textView_vip_name2, bean.getTerm().get(0).getTitle());
        activity.setTextById(R.id.textView_vip_get, bean.getTerm().get(0).getContext());
        activity.findView(R.id.linearLayout_level).setVisibility(View.VISIBLE);
        activity.findView(R.id.linearLayout_get).setVisibility(View.VISIBLE);
    }

}
