/*
 * Shows the user's insurance orders with status "6" by reusing the screen and adapter of
 * InsuranceListActivity, changing only the title and the request. The parent's initView calls
 * loadList, so on start the override below runs instead of the parent's version, and the parent's
 * status "5" request is never sent from this screen.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.view.View;

import app.network.ApiClient;
import app.network.ResponseCallback;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SocoInsuranceDetailBean;
import com.galnonex.galnonex33.network.body.SocoInsuranceBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.SessionCache;

import java.util.List;

public class InsuranceHistoryActivity extends InsuranceListActivity {
    @Override
    public void initView() {
        super.initView();
        // In the parent, the right title text opens this same screen; hiding it with INVISIBLE
        // still keeps its layout space, so the title does not shift.
        findViewOfType(R.id.includeLayout_titleBar, ScTitleBar.class).getRightTextView().setVisibility(View.INVISIBLE);
        findViewOfType(R.id.includeLayout_titleBar, ScTitleBar.class).
                setTitleStr(getString(R.string.insurance_history));
    }

    @Override
    public void loadList() {
        SocoInsuranceBody body = new SocoInsuranceBody();
        if (SessionCache.user != null)
            body.setAppUserId(SessionCache.user.getUserId() + "");
        body.setOrderStatus("6");
        SocoRequest.Builder<List<SocoInsuranceDetailBean>> builder = new SocoRequest.Builder<>();
        builder.listener = this;
        builder.withDialog(loadingDialog);
        builder.withObservable(ApiClient.createRepairService().getInsuranceOrderList(body));
        builder.callback = new ResponseCallback<List<SocoInsuranceDetailBean>>() {
            @Override
            public void onSuccess(List<SocoInsuranceDetailBean> bean) {
                listAdapter.setNewData(bean);
                // Unlike the parent, an empty result does not remove headers here, and a different
                // empty layout is shown.
                if (listAdapter.getData().size() == 0) {
                    listAdapter.setEmptyView(R.layout.item_no_message, recyclerView);
                } else if (listAdapter.getHeaderLayoutCount() == 0)
                    listAdapter.addHeaderView(headerView);
                topImage.setVisibility(listAdapter.getData().size() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        };
        builder.build().execute();
    }
}
