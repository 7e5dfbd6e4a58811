/*
 * Supplies the fixed column titles for the coin list's header row. It reads the project, date and
 * coin strings through the owning callback's activity, so the header renders through the same
 * CoinItem interface as the data rows.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.galnonex33.R;

/**
 * 金币Item header
 */

public class CoinHeaderItem implements ScMyCoinActivity.CoinItem {

    public final CoinInfoCallback owner;

    public CoinHeaderItem(CoinInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public String getFirst() {
        return owner.activity.getString(R.string.project);
    }

    @Override
    public String getSecond() {
        return owner.activity.getString(R.string.date);
    }

    @Override
    public String getThird() {
        return owner.activity.getString(R.string.coin);
    }
}
