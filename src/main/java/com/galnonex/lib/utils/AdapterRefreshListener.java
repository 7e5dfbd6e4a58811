/*
 * Answers a pull-to-refresh by reloading the adapter with the cached request logs. It stops the
 * spinner immediately because the reload happens synchronously.
 */
package com.galnonex.lib.utils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;

public final class AdapterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseQuickAdapter adapter;
    public final SwipeRefreshLayout refreshLayout;

    public AdapterRefreshListener(BaseQuickAdapter adapter, SwipeRefreshLayout  refreshLayout) {
        super();
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }
    @Override
    public final void onRefresh() {
        // The cache is read at the moment of each refresh.
        adapter.setNewData(RequestLogCache.INSTANCE.requestLogs);
        refreshLayout.setRefreshing(false);
    }
}
