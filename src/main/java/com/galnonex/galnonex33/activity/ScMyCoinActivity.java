/*
 * Shows the user's point balance from the cached session user and, below it, a list of coin
 * records fetched with getCoinInfo. Each record supplies three strings through CoinItem, bound to
 * the three text views of an item_my_coin row. The response is handled by CoinInfoCallback, which
 * is given this activity.
 */
package com.galnonex.galnonex33.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeUserBean;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ApiClient;

import java.util.List;

/**
 * 我的咔币界面
 */
public class ScMyCoinActivity extends ScBaseActivity {

    /**
     * Each row's three texts, bound in order to textView0, textView1 and textView2.
     */
    public interface CoinItem {
        String getFirst();
        String getSecond();
        String getThird();
    }

    public BaseQuickAdapter<CoinItem, BaseViewHolder> coinAdapter;

    public RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coin;
    }

    @Override
    public void initView() {
        SeUserBean user = SessionCache.user;
        // Shows "0" when there is no cached user or its point string is null or empty.
        String coinStr = null != user && !TextUtils.isEmpty(user.getPoint()) ? SessionCache.user.getPoint() : "0";
        setTextById(R.id.textView_number, coinStr);

        coinAdapter = new BaseQuickAdapter<CoinItem, BaseViewHolder>(R.layout.item_my_coin) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, CoinItem item) {
                // The divider is hidden at adapter position 0, so it appears only between rows.
                holder.setText(R.id.textView0, item.getFirst())
                        .setText(R.id.textView1, item.getSecond())
                        .setText(R.id.textView2, item.getThird())
                        .setVisible(R.id.view_divider, holder.getAdapterPosition() > 0);
            }
        };

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(coinAdapter);

        SocoRequest.Builder<List<CoinItem>> request = new SocoRequest.Builder<>();
        request.listener = this;
        request.withObservable(ApiClient.createRepairService().getCoinInfo());
        request.callback = new CoinInfoCallback(this);
        request.build().execute();
    }

    @Override
    public void onClicked(View view) {

    }

    @Override
    public boolean requiresLogin() {
        return true;
    }
}
