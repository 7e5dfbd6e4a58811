/*
 * Shows a paged list of device code replacement records, each row giving the new code, the old
 * code and the update time. loadData asks the repair service for up to 100 records per page. The
 * first page replaces the adapter's data, later pages are appended, and load-more stays on while
 * the server reports a next page. bindItem compares each row's parsed update-time year with the
 * rows directly before and after it in the adapter. It uses that to decide whether to show a year
 * header or the connecting lines, so grouping follows the order the server returns.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.bean.SeBindListBean;
import com.galnonex.galnonex33.network.bean.SeReplaceListBean;
import com.galnonex.galnonex33.network.body.ScPageBody;
import com.galnonex.galnonex33.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import app.network.ApiClient;
import app.network.ResponseCallback;

public class ScReplaceHistoryActivity extends ScRecyclerViewActivity{

    @Override
    public void initView() {
        super.initView();

        SeBindListBean bean = (SeBindListBean) getExtra("intent_key0");
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder baseViewHolder, Object o) {
        // The adapter is expected to hold only SeReplaceListBean items; any other type throws
        // ClassCastException here.
        SeReplaceListBean item = (SeReplaceListBean) o;

        // 设置换码信息
        baseViewHolder.setText(R.id.textView_newCode_d, item.getNewDeviceNo())
                .setText(R.id.textView_oldCode_d, item.getOldDeviceNo());

        // 清空
        baseViewHolder.getView(R.id.view_topLine).setVisibility(View.INVISIBLE);
        baseViewHolder.getView(R.id.view_bottomLine).setVisibility(View.INVISIBLE);
        baseViewHolder.getView(R.id.view_divider).setVisibility(View.INVISIBLE);

        // Holders are recycled, so every line and the year header are reset before use. The header
        // uses GONE so it takes no space, while the lines use INVISIBLE and keep their place in
        // the layout.
        baseViewHolder.getView(R.id.textView_year).setVisibility(View.GONE);

        // 设置时间并取得年份信息
        int year = 0;
        // year stays 0 when the time cannot be parsed, and 0 then means no known year. That skips
        // both neighbour comparisons below and leaves the time text unset.
        Date upTime = AppUtils.parseDate(item.getUpdateTime());
        Calendar calendar = Calendar.getInstance();

        // On a parse failure the calendar keeps the current time, but year is not read from it.
        if (upTime != null) {
            calendar.setTime(upTime);
            year = calendar.get(Calendar.YEAR);

            baseViewHolder.setText(R.id.textView_time,
                    new SimpleDateFormat("MM.dd HH:mm:ss", Locale.getDefault()).format(upTime));
        }

        // 显示年份视图
        TextView textViewYear = (TextView) baseViewHolder.getView(R.id.textView_year);

        // The first row always shows the header, but its text is only set when a year was parsed.
        if (baseViewHolder.getAdapterPosition() == 0) { // 第一条数据，直接显示
            textViewYear.setVisibility(View.VISIBLE);

            if (year > 0) {
                calendar.setTime(upTime);
                textViewYear.setText(calendar.get(Calendar.YEAR) + "");
            }
        } else if (year > 0) {
            boolean isSameYear;
            // Objects.requireNonNull throws NullPointerException if the adapter returns null for
            // the previous position.
            Date prevTime = AppUtils.parseDate(
                    ((SeReplaceListBean) Objects.requireNonNull(adapter.getItem(baseViewHolder.getAdapterPosition() - 1))).getUpdateTime());
            if (prevTime != null) {
                calendar.setTime(prevTime);
            }
            // Example: this row is in 2023 and the previous row is in 2023, so there is no header
            // and the top line joins it to the row above. If the previous row is in 2024, the
            // header reads 2023. An unparseable previous time counts as a different year.
            isSameYear = prevTime != null && year == calendar.get(Calendar.YEAR);

            if (!isSameYear) { // 年份不同，显示
                textViewYear.setVisibility(View.VISIBLE);
                textViewYear.setText(year + "");
            } else {
                baseViewHolder.getView(R.id.view_topLine).setVisibility(View.VISIBLE);
            }
        }

        // 设置底线和分割线
        if (baseViewHolder.getAdapterPosition() == adapter.getItemCount() - 1) { // 最后一条数据，不显示线
            baseViewHolder.getView(R.id.view_bottomLine).setVisibility(View.INVISIBLE);
        } else if (year > 0) {
            boolean isSameYear;
            Date nextTime = AppUtils.parseDate(
                    ((SeReplaceListBean) Objects.requireNonNull(adapter.getItem(baseViewHolder.getAdapterPosition() + 1))).getUpdateTime());
            if (nextTime != null) {
                calendar.setTime(nextTime);
            }
            isSameYear = nextTime != null && year == calendar.get(Calendar.YEAR);

            if (isSameYear) {
                baseViewHolder.getView(R.id.view_bottomLine).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.view_divider).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void loadData(int page) {
        // Page number comes from the activity's page field, with no device number filter.
        ScPageBody body = new ScPageBody();
        body.setPageSize(100);
        body.setPageNum(this.page);
        body.setDeivceNo(null);

        SocoRequest.Builder<ScPageBean<SeReplaceListBean>> builder = new SocoRequest.Builder<>();
        builder.listener = this;

        // 请求
        builder.withObservable(ApiClient.createRepairService().getReplaceListPage(body));

        // 回调
        builder.callback = new ResponseCallback<ScPageBean<SeReplaceListBean>>() {
            @Override
            public void onSuccess(@Nullable ScPageBean<SeReplaceListBean> data) {
                // The empty view is attached only once a response succeeds, so it cannot appear
                // before the first data arrives.
                adapter.setEmptyView(R.layout.item_empty_view, findViewOfType(R.id.recyclerView, RecyclerView.class));
                // A null payload only ends the load-more state and leaves the current list
                // unchanged.
                if (data == null) { // 为空时
                    adapter.loadMoreComplete();
                } else {
                    // The server's first-page flag decides between replacing and appending, so a
                    // refresh resets the list.
                    if (data.isFirstPage()) {
                        adapter.setNewData(data.getList());
                    } else {
                        adapter.addData(data.getList());
                    }

                    adapter.setEnableLoadMore(data.isHasNextPage());
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner when the request ends.
                refreshLayout.setRefreshing(false);
            }
        };

        // 执行请求
        builder.build().execute();
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.replace_ecu_history);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_replace_history;
    }
}
