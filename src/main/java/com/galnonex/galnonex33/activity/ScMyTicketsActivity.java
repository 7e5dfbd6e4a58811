/*
 * Lists the user's coupons inside the base recycler-view activity. loadData fetches every coupon
 * in one request, replaces the list, turns off load-more, and stops the refresh spinner when the
 * request completes. bindItem styles each row by status: "1" gives a red ticket with an active use
 * button, and any other value gives a grey ticket with the button disabled.
 */
package com.galnonex.galnonex33.activity;

import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScCouponBean;

import app.network.ApiClient;
import app.network.ResponseCallback;

import java.util.List;

/**
 * 我的优惠券
 */
public class ScMyTicketsActivity extends ScRecyclerViewActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void initView() {
        super.initView();
        // Adds a dp15 gap above every item, the first one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = getResources().getDimensionPixelSize(R.dimen.dp15);
            }
        });
        // The empty layout is shown while the coupon list has no items.
        adapter.setEmptyView(R.layout.item_empty_view, recyclerView);
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, Object item_) {
        ScCouponBean item = (ScCouponBean) item_;

        // getVoucherValue must be non-null. If it contains the yuan symbol, only that one
        // character is resized; for "20元" the index is 2, giving span [2, 3) at sp14.
        int index = item.getVoucherValue().indexOf(getString(R.string.yuan));
        if (index >= 0) {
            SpannableString ss = new SpannableString(item.getVoucherValue());
            int fontSize = (int) getResources().getDimension(R.dimen.sp14);
            ss.setSpan(new AbsoluteSizeSpan(fontSize), index, index + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.textView_price, ss);
        } else {
            holder.setText(R.id.textView_price, item.getVoucherValue());
        }

        // getStatus must be non-null; only "1" counts as usable.
        boolean isValid = item.getStatus().equals("1");

        holder.setText(R.id.textView_type, item.getTitle())
                .setText(R.id.textView_range, item.getVoucherMessage())
                .setText(R.id.textView_date, item.getVoucherTime())
                .setBackgroundRes(R.id.relativeLayout_ticket, isValid ? R.drawable.bg_ticket_red : R.drawable.bg_ticket_grey);

        holder.getView(R.id.textView_range).setSelected(true);

        if (isValid) {
            holder.setTextColor(R.id.textView_price, getResources().getColor(R.color.white))
                    .setTextColor(R.id.textView_type, getResources().getColor(R.color.white))
                    .setTextColor(R.id.textView_range, getResources().getColor(R.color.white))
                    .setTextColor(R.id.textView_date, getResources().getColor(R.color.pink_f5b2ae))
                    .setTextColor(R.id.textView_use, getResources().getColor(R.color.red_ff3b30));
            holder.getView(R.id.textView_use).setOnClickListener(ShopClickListener.INSTANCE);
            holder.getView(R.id.textView_use).setBackgroundResource(R.drawable.bg_white_solid_15_radius);
            holder.setText(R.id.textView_use, "马上使用");
        } else {
            holder.setTextColor(R.id.textView_price, -13158601)
                    .setTextColor(R.id.textView_type, -13158601)
                    .setTextColor(R.id.textView_range, -13158601)
                    .setTextColor(R.id.textView_date, -13158601)
                    .setTextColor(R.id.textView_use, getResources().getColor(R.color.grey_4f4f4f));
            // Holders are recycled, so a row bound earlier as usable can come back as unusable,
            // and its old listener must be removed. View.setOnClickListener, even with null, makes
            // the view clickable, so setClickable(false) has to come after it.
            holder.getView(R.id.textView_use).setOnClickListener(null);
            holder.getView(R.id.textView_use).setClickable(false);
            holder.getView(R.id.textView_use).setBackgroundResource(R.drawable.bg_dark_solid_15_radius);
            holder.setText(R.id.textView_use, "不可用");
        }
    }

    @Override
    public void loadData(int page) {
        SocoRequest.Builder<List<ScCouponBean>> request = new SocoRequest.Builder<>();
        request.listener = this;
        request.withObservable(ApiClient.createRepairService().getCoupons());
        request.callback = new ResponseCallback<List<ScCouponBean>>() {
            @Override
            public void onComplete() {
                super.onComplete();
                // Stops the pull-to-refresh spinner once the request completes.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(List<ScCouponBean> data) {
                adapter.setNewData(data);
                // Load-more is turned off because there are no further pages to request.
                adapter.setEnableLoadMore(false);
            }
        };
        request.build().execute();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.my_tickets);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ticket;
    }
}
