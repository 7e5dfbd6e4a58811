/*
 * Lists the user's insurance orders with status "5" in a RecyclerView; the title bar's right text
 * opens InsuranceHistoryActivity. initView builds the views, the adapter and a blank header, then
 * calls loadList, which subclasses override to request other statuses. On success the adapter's
 * data is replaced. An empty result shows an empty layout and hides the top image, while a
 * non-empty result adds the header once and shows the image.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.core.impl.h_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient;
import app.network.ResponseCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.SocoInsuranceDetailBean;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.SessionCache;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InsuranceListActivity extends ScBaseActivity {
    public static final int MODE_DEFAULT = 0;
    public RecyclerView recyclerView;
    public ImageView topImage;
    public InsuranceListActivity.InsuranceListAdapter listAdapter;
    public View headerView;

    @Override
    public void initView() {
        // Called before loadList, which hands loadingDialog to the request builder at the end of
        // this method.
        createLoadingDialog();
        recyclerView = findViewById(R.id.recycle_insurance_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new InsuranceListActivity.ItemSpacingDecoration(30));
        // The top image keeps a 200:375 height-to-width ratio against the screen width, for
        // example 1080 px wide gives 1080 * 200 / 375 = 576 px; integer division drops any
        // fraction.
        findView(R.id.imageView36).getLayoutParams().height = getResources().getDisplayMetrics().widthPixels * 200 / 375;
        topImage = findViewById(R.id.imageView36);
        topImage.setVisibility(View.INVISIBLE);

        ScTitleBar mScTitleBar = findViewById(R.id.includeLayout_titleBar);
        mScTitleBar.getRightTextView().setTextColor(getResources().getColor(R.color.grey_969696));
        mScTitleBar.getRightTextView().setOnClickListener(this);

        // A blank View of dp180 height serves as the list header, reserving empty space above the
        // first card once it is added.
        headerView = new View(this);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.dp180)));
        listAdapter = new InsuranceListAdapter(R.layout.item_insurance_list_info);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new h_2(this));
        loadList();
    }

    public void loadList() {
        SocoInsuranceBody body = new SocoInsuranceBody();
        if (SessionCache.user != null)
            body.setAppUserId(SessionCache.user.getUserId() + "");
        body.setOrderStatus("5");
        SocoRequest.Builder<List<SocoInsuranceDetailBean>> builder = new SocoRequest.Builder<>();
        builder.listener = this;
        builder.withDialog(loadingDialog);
        builder.withObservable(ApiClient.createRepairService().getInsuranceOrderList(body));
        builder.callback = new ResponseCallback<List<SocoInsuranceDetailBean>>() {
            @Override
            public void onSuccess(List<SocoInsuranceDetailBean> bean) {
                listAdapter.setNewData(bean);
                if (listAdapter.getData().size() == 0) {
                    // Headers are removed on an empty result so that a header added by an earlier
                    // non-empty load does not remain.
                    listAdapter.removeAllHeaderView();
                    listAdapter.setEmptyView(R.layout.insurance_list_empty, recyclerView);
                } else if (listAdapter.getHeaderLayoutCount() == 0)
                    listAdapter.addHeaderView(headerView);
                topImage.setVisibility(listAdapter.getData().size() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        };
        builder.build().execute();
    }

    @Override
    public void onClicked(View vi) {
        if (vi.getId() == R.id.titlebar_rightText)
            openActivity(InsuranceHistoryActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_list;
    }

    public class InsuranceListAdapter extends BaseQuickAdapter<SocoInsuranceDetailBean, BaseViewHolder> {
        public InsuranceListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        public void convert(BaseViewHolder helper, SocoInsuranceDetailBean item) {
            helper.setText(R.id.insurance_list_name, item.getCartypecode());
            helper.setText(R.id.insurance_list_price, new DecimalFormat("#0.00").format(item.getPayprice()));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // An empty or null end date skips the block, and one that does not match the full
            // date-time pattern is caught and ignored; in both cases this call leaves the end time
            // view unset.
            if (!TextUtils.isEmpty(item.getEnddate()))
                try {
                    Date d = sdf.parse(item.getEnddate());
                    // The same formatter switches to the date-only pattern after parsing, so a
                    // full date-time is shown as year-month-day only.
                    sdf.applyPattern("yyyy-MM-dd");
                    helper.setText(R.id.insurance_list_end_time, sdf.format(d));
                } catch (ParseException e) {
                }
            // Registers tv_for_click so that taps on it reach the item child click listener set in
            // initView.
            helper.addOnClickListener(R.id.tv_for_click);
        }
    }

    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // Top spacing only for the first item
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing;
            }
        }
    }
}
