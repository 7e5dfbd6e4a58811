/*
 * Base for paged list screens: a subclass supplies the title, item layout, per-item binding and
 * loadData(page). This class wires the swipe-to-refresh layout, a linear RecyclerView and an
 * adapter whose convert calls bindItem. The page field counts what has been requested: refresh
 * resets it to 1 and load-more increments it before calling loadData, so subclasses always receive
 * the page number to fetch. The first load is started by a runnable posted on the refresh layout.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.ScTitleBar;

public abstract class ScRecyclerViewActivity <T> extends ScBaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public int page;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    public ScRecyclerViewActivity() {
        super();
        // Page 1 is the first page, so the first load-more requests page 2.
        this.page = 1;
    }

    public abstract void bindItem(@NonNull BaseViewHolder arg1, T arg2);

    public abstract int getItemLayoutId();

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    public abstract String getPageTitle();

    @Override
    public void initView() {
        this.findViewOfType(2131363406, ScTitleBar.class).setTitleStr(this.getPageTitle());
        this.refreshLayout = (SwipeRefreshLayout) this.findView(2131363055);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.red_ff3b30));
        this.refreshLayout.setProgressBackgroundColorSchemeColor(this.getResources().getColor(R.color.grey_35353c));
        // Binding is delegated to bindItem, so subclasses never have to subclass the adapter.
        this.adapter = new BaseQuickAdapter<T, BaseViewHolder>(this.getItemLayoutId()) {
            @Override
            public void convert(@NonNull BaseViewHolder viewHolder, T obj) {
                ScRecyclerViewActivity.this.bindItem(viewHolder, obj);
            }
        };
        this.recyclerView = (RecyclerView) this.findView(2131362907);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // Load-more is wired only when enabled, so screens without it reload as a whole through
        // swipe-to-refresh.
        if(this.isLoadMoreEnabled()) {
            this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        }

        this.refreshLayout.post(new androidx.camera.core.impl.DispatchRunnable(this));
    }

    public boolean isLoadMoreEnabled() {
        // Only ScBdActivity has load-more turned off here; a subclass can also override this.
        return !(this instanceof ScBdActivity);
    }

    public abstract void loadData(int arg1);

    @Override
    public void onClicked(View v) {
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after a refresh page is 1, so load-more calls loadData(2), then
        // loadData(3), and so on.
        this.loadData(++this.page);
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the next load-more continues from page 2 instead of the old
        // count.
        this.page = 1;
        this.loadData(1);
    }
}
