/*
 * Shows the size of the member-list response as text on the membership screen; a null list shows
 * "0", and a list of three entries shows "3".
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.R;

import java.util.List;

import app.network.ResponseCallback;

public class MemberCountCallback extends ResponseCallback<List> {

    public final ScMembershipActivity activity;

    public MemberCountCallback(ScMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List list) {
        activity.setTextById(R.id.textView_memeber_count, list == null
                ? "0" : list.size() + "");
    }

}
