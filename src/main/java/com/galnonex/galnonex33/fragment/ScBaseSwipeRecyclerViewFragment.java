/*
 * Abstract base fragment that shows a paged list in a RecyclerView inside a SwipeRefreshLayout.
 * Each row is a swipe container with the subclass's item layout inflated into it. Pull-to-refresh
 * calls loadData(true) and reaching the list end calls loadData(false). Results come back through
 * onDataLoaded, which merges pages into the adapter. Edit mode, select-all and selectedItems are
 * shared state: toggleEditMode changes them for attached rows, and convertItem re-syncs rows as
 * they are bound. initView must run before the other methods, because it creates refreshLayout,
 * recyclerView and adapter.
 */
package com.galnonex.galnonex33.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.camera.core.impl.h_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.exoplayer2.analytics.ScMultiActionListener;
import com.galnonex.lib.activity.ClickHandler;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ClickActionListener;
import com.galnonex.galnonex33.network.bean.ScPageBean;
import com.galnonex.galnonex33.network.body.ScPageBody;
import com.galnonex.galnonex33.util.SessionCache;
import com.tubb.smrv.SeSwipeLayout;

import app.ui2.ViewTaskRunnable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

public abstract class ScBaseSwipeRecyclerViewFragment<T> extends ScBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final int DEFAULT_POSITION = 0;
    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public boolean editMode = false;
    public boolean selectAll = false;
    /**
     * Rows chosen in edit mode. convertItem sets each row's toggle from contains(item), so T's
     * equals decides which rows show as checked.
     */
    public final ArrayList<T> selectedItems = new ArrayList<>();
    public ScPageBody pageBody = new ScPageBody();
    /**
     * Makes the setup in onResume run only on the first resume of this fragment instance.
     */
    public boolean firstLoad = true;

    @Override
    @CallSuper
    public void onViewClicked(View v) {
        // Select-all flips the flag, then rebuilds the selection from every loaded row or empties
        // it. notifyDataSetChanged rebinds rows so each toggle matches. Delete-all passes the live
        // selectedItems list to deleteItems, not a copy. removeItems clears that same list when it
        // finishes.
        int viewId = v.getId();
        if (viewId == R.id.linearLayout_selectAll) {
            setSelectAll(!this.selectAll);
            this.selectedItems.clear();
            if (this.selectAll) {
                this.selectedItems.addAll(this.adapter.getData());
            }
            this.adapter.notifyDataSetChanged();
        } else if (viewId == R.id.textView_deleteAll) {
            deleteItems(this.selectedItems);
        }
    }

    @CallSuper
    public void convertItem(@NonNull BaseViewHolder helper, T item) {
        // One listener instance serves both the left menu button and the row itself.
        ClickActionListener listener = new ClickActionListener(this, helper, item);
        helper.getView(R.id.smMenuViewLeft).setOnClickListener(listener);
        SeSwipeLayout swipeLayout = helper.getView(R.id.swipeLayout);
        // Rows cannot be swiped by hand while edit mode is on. This is re-applied on every bind
        // because views are recycled.
        swipeLayout.setSwipeEnable(!this.editMode);
        swipeLayout.setOnClickListener(listener);
        // Sync the menu state with the edit mode once no scroll is running
        OverScroller scroller = swipeLayout.o;
        // The sync is only posted when the scroller is absent or finished, so an animation already
        // in progress is not cut short. Posting defers the sync until after the current bind.
        if (scroller == null || scroller.isFinished()) {
            swipeLayout.post(new SwipeLayoutRunnable(this, swipeLayout, 0));
        }
        swipeLayout.setOnStartDraggingListener(new h_2(this));
        swipeLayout.setOnLongClickedListener(new ScMultiActionListener(this, swipeLayout, item));
        helper.getView(R.id.llMenuViewLeft).setOnClickListener(
                new ClickHandler(this, item)
        );
        ((ToggleButton) helper.getView(R.id.toggleButton)).setChecked(
                this.selectedItems.contains(item)
        );
    }

    /** A tap on a row outside edit mode, e.g. to open its detail screen. */
    public abstract void onItemClick(@NonNull BaseViewHolder helper, T item);

    @LayoutRes
    public abstract int getItemLayoutId();

    @CallSuper
    @Override
    public void initView(View rootView) {
        bindClicks(R.id.linearLayout_selectAll, R.id.textView_deleteAll, R.id.titlebar_rightText);
        this.refreshLayout = rootView.findViewById(R.id.easyRefreshLayout);
        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.red_ff3b30)
        );
        refreshLayout.setProgressBackgroundColorSchemeColor(
                getResources().getColor(R.color.grey_35353c)
        );
        this.refreshLayout.setOnRefreshListener(this);
        this.recyclerView = findViewCached(R.id.recyclerView, null);
        // Every row starts from the shared item_swipe_container layout. getItemView then adds the
        // subclass's layout into smContentView. If that view is missing or is not a ViewGroup, the
        // row gets no item layout.
        this.adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_swipe_container) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, T item) {
                convertItem(helper, item);
            }

            @Override
            public void convertPayloads(@NonNull BaseViewHolder helper, T item, @NonNull List<Object> payloads) {
                Objects.requireNonNull(ScBaseSwipeRecyclerViewFragment.this);
            }

            @Override
            public View getItemView(int layoutResId, ViewGroup parent) {
                View view = super.getItemView(layoutResId, parent);
                View container = view.findViewById(R.id.smContentView);
                if (container instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) container;
                    // Inflated with attachToRoot false and then added to the container. parent is
                    // only used to build layout params.
                    group.addView(this.mLayoutInflater.inflate(getItemLayoutId(), parent, false));
                }
                return view;
            }
        };
        this.adapter.setOnLoadMoreListener(this, this.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration());
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        // Turning off change animations stops rows from cross-fading each time
        // notifyDataSetChanged rebinds them, for example on every selection change.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_swipe_list;
    }

    /**
     * onRefresh passes true and onLoadMoreRequested passes false.
     */
    public abstract void loadData(boolean z);

    public abstract void deleteItems(List<T> itemList);

    /**
     * Walks itemList from last to first and removes the first adapter row equal to each entry,
     * notifying that position. Entries not found are ignored. Example: data [A,B,C] with itemList
     * [C,A]: A is removed at 0, giving [B,C]; then C is removed at 1, leaving [B]. Afterwards the
     * selection is reset. If the list is now empty, the spinner is shown and onRefresh loads data
     * again.
     */
    public void removeItems(List<T> itemList) {
        for (int i = itemList.size() - 1; i >= 0; i--) {
            T item = itemList.get(i);
            int j = 0;
            while (true) {
                if (j < this.adapter.getData().size()) {
                    T tmp = this.adapter.getItem(j);
                    // getItem may return null, so equals is called on the adapter's item only
                    // after a null check.
                    if (tmp != null && tmp.equals(item)) {
                        this.adapter.getData().remove(j);
                        this.adapter.notifyItemRemoved(j);
                        break;
                    }
                    j++;
                } else {
                    break;
                }
            }
        }
        setSelectAll(false);
        this.selectedItems.clear();
        if (this.adapter.getData().size() == 0) {
            this.refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Merges through a LinkedHashSet. On a first page the old rows are dropped. On later pages the
     * old rows come first and the new ones follow, and duplicates (by equals/hashCode) keep their
     * first position. Example: old [A,B] plus page [B,C] gives [A,B,C]. A null list skips the
     * merge but still stops the spinner and updates load-more. A null bean only sets the empty
     * view.
     */
    public void onDataLoaded(ScPageBean<T> dataBean) {
        if (dataBean != null) {
            List<T> dataList = dataBean.getList();
            if (dataList != null) {
                LinkedHashSet<T> hashSet = new LinkedHashSet<>();
                if (!dataBean.isFirstPage()) {
                    hashSet.addAll(this.adapter.getData());
                }
                hashSet.addAll(dataList);
                this.adapter.getData().clear();
                this.adapter.getData().addAll(hashSet);
                this.adapter.notifyDataSetChanged();
                // While select-all is on, newly loaded rows join the selection too.
                if (this.selectAll) {
                    this.selectedItems.clear();
                    this.selectedItems.addAll(this.adapter.getData());
                }
            }
            this.refreshLayout.setRefreshing(false);
            this.adapter.loadMoreComplete();
            // Loading more is disabled once the last page has arrived.
            this.adapter.setEnableLoadMore(!dataBean.isLastPage());
        }
        this.adapter.setEmptyView(R.layout.item_empty_view, this.recyclerView);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        findViewCached(R.id.toggleButton_selectAll, ToggleButton.class).setChecked(this.selectAll);
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            // When logged out, pull-to-refresh is disabled and only the empty view is set.
            // Otherwise a ViewTaskRunnable is posted, so it runs after the refresh layout's
            // current layout pass.
            if (SessionCache.isLoggedOut) {
                refreshLayout.setEnabled(false);
                adapter.setEmptyView(R.layout.item_empty_view, recyclerView);
            } else {
                refreshLayout.post(new ViewTaskRunnable(this));
            }
        }
    }

    /**
     * Entering or leaving edit mode always clears select-all and the selection. Only rows attached
     * right now are updated here; rows bound later are synced in convertItem.
     */
    public void toggleEditMode() {
        this.editMode = !this.editMode;
        setSelectAll(false);
        View bottomView = findViewCached(R.id.linearLayout_bottomMenu, null);
        if (bottomView != null) {
            if (this.editMode) {
                ViewUtils.showFromBottom(bottomView);
            } else {
                ViewUtils.hideToBottom(bottomView);
            }
        }
        // Only direct children that are SeSwipeLayout instances are touched, each with a 300 ms
        // duration. When g() reports true, a SwipeLayoutRunnable with action 1 is posted 300 ms
        // later. That matches the duration, so the second step starts once the first animation
        // ends.
        for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
            View itemView = this.recyclerView.getChildAt(i);
            if (itemView instanceof SeSwipeLayout) {
                int duration = 300;
                SeSwipeLayout swipeLayout = (SeSwipeLayout) itemView;
                if (this.editMode) {
                    if (!swipeLayout.f()) {
                        if (swipeLayout.g()) {
                            swipeLayout.j(duration);
                            swipeLayout.postDelayed(new SwipeLayoutRunnable(this, swipeLayout, 1), 300);
                        } else {
                            swipeLayout.k(duration);
                        }
                    }
                } else if (swipeLayout.f()) {
                    swipeLayout.i(duration);
                }
            }
        }
        // The selection is cleared after the loop. notifyDataSetChanged then rebinds each row, so
        // its toggle and swipe enablement follow the new mode.
        this.selectedItems.clear();
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds 15 dp above every row and nothing at the sides. The view at adapter position
     * getItemCount() - 1 also gets 85 dp below it; for example, with a count of 5 that is position
     * 4. The other bottoms keep the zero set by super.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = ViewUtils.dpToPx(AppInfo.application, 15.0F);
            outRect.left = 0;
            outRect.right = 0;
            if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                outRect.bottom = ViewUtils.dpToPx(AppInfo.application, 85.0F);
            }
        }
    }
}
