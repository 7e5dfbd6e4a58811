package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.view.View;

import app.dialog.DialogFactory;
import com.galnonex.galnonex33.network.bean.SeServicePointBean;

import java.util.ArrayList;

public final class ServicePointClickListener implements View.OnClickListener {

    public final ScServicePointActivity.ServicePointAdapter adapter;
    public final SeServicePointBean point;
    public final int action;

    public ServicePointClickListener(ScServicePointActivity.ServicePointAdapter adapter, SeServicePointBean point, int action) {
        this.action = action;
        this.adapter = adapter;
        this.point = point;
    }

    @Override
    public void onClick(View v) {
        // Action 0 opens a call dialog for the point's phone number. Any other action opens the
        // map screen.
        switch (this.action) {
            case 0:
                // telephone
                DialogFactory.showCallDialog(adapter.this$0, point.getPhoneno()).show();
                break;
            case 1:
            default:
                // location
                ArrayList<SeServicePointBean> list = new ArrayList<>();
                // The single point is wrapped in an ArrayList because the map screen takes a list
                // extra, and ArrayList fits the Serializable putExtra overload.
                list.add(point);
                adapter.this$0.startActivity(new Intent(adapter.this$0, ScServiceMapActivity.class)
                        .putExtra("intent_key0", list)
                        .putExtra("intent_key1", adapter.this$0.deviceInfo));
                break;
        }
    }
}
