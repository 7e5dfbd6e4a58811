/*
 * Handles a successful coin-info response by filling the activity's coin list with a header row
 * followed by the returned detail records. It sizes the RecyclerView to fit every row, then
 * renders the earning and spending rules as HTML into two text views. It writes straight into the
 * activity's adapter, list view and text fields, so those must exist before a response arrives.
 */
package com.galnonex.galnonex33.activity;

import android.text.Html;
import android.view.ViewGroup;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScCoinInfoBean;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

public class CoinInfoCallback extends ResponseCallback {
    public final ScMyCoinActivity activity;

    public CoinInfoCallback(ScMyCoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        ScCoinInfoBean info = (ScCoinInfoBean) data;
        // A null result ends the callback with nothing on screen changed.
        if (info == null) return;

        if (info.getYzPointDetailList() != null && info.getYzPointDetailList().getData() != null && info.getYzPointDetailList().getData().size() > 0) {
            CoinHeaderItem headerItem = new CoinHeaderItem(this);
            // The header goes into a fresh copy rather than the response's own list; the raw List
            // type lets the header item sit among the record beans.
            List coinList = new ArrayList<>(info.getYzPointDetailList().getData());
            coinList.add(0, headerItem);
            activity.coinAdapter.setNewData(coinList);

            ViewGroup.LayoutParams layoutParams = activity.recyclerView.getLayoutParams();
            int itemHeight = activity.getResources().getDimensionPixelSize(R.dimen.dp50);
            // Height is row count times the dp50 dimension. For example, 4 records plus the header
            // give 5 × dp50 pixels, enough for every row at that height.
            layoutParams.height = coinList.size() * itemHeight;
            activity.recyclerView.requestLayout();
        }

        if (info.getCoinInfo() != null) {
            activity.setTextById(R.id.textView_getCoin, Html.fromHtml(info.getCoinInfo().getCoinRule()));
            activity.setTextById(R.id.textView_useCoin, Html.fromHtml(info.getCoinInfo().getCoinUseRule()));
        }
    }
}
