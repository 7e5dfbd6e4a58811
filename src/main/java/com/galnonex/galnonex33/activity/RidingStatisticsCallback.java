/*
 * Loads the ride list into the statistics screen's adapter; dismissDialog also closes the screen's
 * own loading dialog after the base one.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.network.bean.ScPageBean;

import app.network.ResponseCallback;

public class RidingStatisticsCallback extends ResponseCallback<ScPageBean> {

    public final ScRidingStatisticsActivity activity;

    public RidingStatisticsCallback(ScRidingStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ScPageBean bean) {
        // A null bean or list leaves the adapter untouched.
        if (bean != null && bean.getList() != null) {
            // Two nulls go at each end, so a list of 3 rides becomes 7 items, with the rides at
            // positions 2 to 4.
            for (int i = 0; i < 2; i++) {
                bean.getList().add(0, null);
                bean.getList().add(null);
            }
            activity.adapter.setNewData(bean.getList());
            activity.recyclerView.post(new androidx.camera.core.impl.DispatchRunnable(this));
        }
    }

}
