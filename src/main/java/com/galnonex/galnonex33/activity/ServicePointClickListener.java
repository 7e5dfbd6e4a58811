/*
 * Click handler for one service point on ScServicePointActivity: action 0 offers to call the
 * point's phone number, and any other action opens ScServiceMapActivity showing only this point.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.view.View;

import app.dialog.DialogFactory;
import com.galnonex.galnonex33.network.bean.SeServicePointBean;

import java.util.ArrayList;

public final class ServicePointClickListener implements View.OnClickListener {

    public final ScServicePointActivity activity;
    public final SeServicePointBean point;
    public final int action;

    public ServicePointClickListener(ScServicePointActivity activity, SeServicePointBean point, int action) {
        this.action = action;
        this.activity = activity;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                // telephone
                DialogFactory.showCallDialog(activity, point.getPhoneno()).show();
                break;
            case 1:
            default:
                // location
                ArrayList<SeServicePointBean> list = new ArrayList<>();
                list.add(point);
                // deviceInfo is whatever DeviceInfoCallback stored; that callback does not set it
                // when the device info response was null.
                activity.startActivity(new Intent(activity, ScServiceMapActivity.class)
                        .putExtra("intent_key0", list)
                        .putExtra("intent_key1", activity.deviceInfo));
                break;
        }
    }
}
