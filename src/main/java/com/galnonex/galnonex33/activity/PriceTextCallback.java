/*
 * Writes the price string from the server into the upgrade screen's price text view, unformatted.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.R;

import app.network.ResponseCallback;

public class PriceTextCallback extends ResponseCallback<String> {

    public final ScUpgradeVipActivity activity;

    public PriceTextCallback(ScUpgradeVipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String price) {
        activity.setTextById(R.id.textView_price, price);
    }

}
