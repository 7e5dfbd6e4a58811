/*
 * Shows riding totals from the use-info response: distance as returned, hours with an "h" suffix
 * and days with a "d" suffix, so 12 hours shows as "12h".
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScUseInfoBean;

import app.network.ResponseCallback;

public class UseInfoCallback extends ResponseCallback<ScUseInfoBean> {

    public final ScRidingStatisticsActivity activity;

    public UseInfoCallback(ScRidingStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ScUseInfoBean bean) {
        // A null response leaves the previous texts in place.
        if (bean == null) {
            return;
        }
        activity.setTextById(R.id.textView_totalDistance, bean.getRideDistance());
        activity.setTextById(R.id.textView_totalTime, "" + bean.getHours() + "h");
        activity.setTextById(R.id.textView_activeDay, bean.getUseDate() + "d");
    }

}
