/*
 * Base list screen for paged items, with pull-to-refresh, load-more, swipeable rows and a
 * multi-select edit mode. initView wires up a refresh layout, a recycler view whose rows wrap a
 * subclass layout inside a swipe container, and a title bar button that toggles edit mode.
 * Subclasses supply the row layout, the title, data loading, detail opening and deletion. Refresh
 * calls loadData(true) and load-more calls loadData(false). In edit mode, taps toggle an item in
 * selectedItems, the select-all row fills or empties it, and the delete button hands it to
 * deleteItems.
 */
package com.galnonex.galnonex33.activity;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.body.ScPageBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.SessionCache;
import com.tubb.smrv.SeSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ScBaseSwipeRecyclerViewActivity<T> extends ScBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    public static final int initialFlag = 0;

    public BaseQuickAdapter<T, BaseViewHolder> adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView rightText;

    /**
     * editMode is read by each row's click listener and by posted runnables at the moment they
     * run, so toggling it also affects rows that were bound earlier.
     */
    public boolean editMode = false;
    public boolean selectAll = false;
    /**
     * Membership uses contains and remove, which rely on equals, so two items equal under T's
     * equals count as one selection.
     */
    public final ArrayList<T> selectedItems = new ArrayList<>();

    public ScPageBody pageBody = new ScPageBody();

    @Override
    public int getLayoutId() {
        return R.layout.activity_swipe_list;
    }

    @Override
    @CallSuper
    public void initView() {
        // The right text's id is registered here, but onClicked recognizes that view by reference,
        // not by id.
        setClickListeners(
                R.id.linearLayout_selectAll,
                R.id.textView_deleteAll,
                R.id.titlebar_rightText);
        // Each do/while(false) block only groups setup steps and runs exactly once.
        do {
            refreshLayout = findViewById(R.id.srl_ss_list);
            refreshLayout.setColorSchemeColors(getResources().getColor(R.color.red_ff3b30));
            refreshLayout.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.grey_35353c));
            refreshLayout.setOnRefreshListener(this);
        } while (false);

        do {
            recyclerView = (RecyclerView) findView(R.id.recyclerView);
            // Every row inflates item_swipe_container, and getItemView then adds the subclass
            // layout from getItemLayoutId into its smContentView. This lets subclasses find views
            // from their own layout through the same holder.
            adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_swipe_container) {
                @Override
                public void convert(@NonNull BaseViewHolder helper, T item) {
                    bindItem(helper, item);
                }

                @Override
                public void convertPayloads(@NonNull BaseViewHolder helper, T item, @NonNull List<Object> payloads) {
                    bindPartialItem(helper, item, payloads);
                }

                @Override
                public View getItemView(int layoutResId, ViewGroup parent) {
                    View v = super.getItemView(layoutResId, parent);
                    View smContentView = v.findViewById(R.id.smContentView);
                    if (smContentView instanceof ViewGroup) {
                        ((ViewGroup) smContentView).addView(mLayoutInflater.inflate(getItemLayoutId(), parent, false));
                    }
                    return v;
                }
            };
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SpacingItemDecoration());
            // Change animations are turned off so that notifyItemChanged after a selection toggle
            // redraws the row in place.
            if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        } while (false);

        ScTitleBar titleBar = (ScTitleBar) findView(R.id.app_title_bar);
        do {
            rightText = titleBar.getRightTextView();
            rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightText.setTextColor(getResources().getColor(R.color.red_ff3b30));
            titleBar.setTitleStr(getToolbarTitle());
        } while (false);

        // When SessionCache.isLoaded is true, refresh is disabled, no load-more listener is set
        // and only the empty view is prepared, so this class starts no load.
        if (SessionCache.isLoaded) {
            refreshLayout.setEnabled(false);
            adapter.setEmptyView(R.layout.item_empty_view, recyclerView);
        } else {
            adapter.setOnLoadMoreListener(this, recyclerView);
            // Posting runs the first refresh after the current setup has finished: the spinner is
            // turned on and onRefresh calls loadData(true).
            refreshLayout.post(() -> {
                refreshLayout.setRefreshing(true);
                onRefresh();
            });
        }
    }

    /**
     * Updates only the flag and the toggle; callers adjust selectedItems themselves.
     */
    public void setSelectAllState(boolean selectAll) {
        this.selectAll = selectAll;
        ToggleButton toggleButton = findViewOfType(R.id.toggleButton_selectAll, ToggleButton.class);
        toggleButton.setChecked(selectAll);
    }

    @LayoutRes
    public abstract int getItemLayoutId();

    public abstract String getToolbarTitle();

    /*
     * Item 绑定：点击事件、滑动状态、复选框
     */
    @CallSuper
    public void bindItem(@NonNull BaseViewHolder helper, final T item) {
        // The listener acts only in edit mode: it adds the item to selectedItems or removes it,
        // then redraws just that row. Outside edit mode it does nothing.
        View.OnClickListener onClickListener = v -> {
            if (editMode) {
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else {
                    selectedItems.add(item);
                }
                // The position is read at click time, so it follows the row even if items shifted
                // after binding.
                adapter.notifyItemChanged(helper.getAdapterPosition());
            }
        };
        View smMenuViewLeft = helper.getView(R.id.smMenuViewLeft);
        // The same toggle listener is attached both to the left menu view and to the swipe layout.
        smMenuViewLeft.setOnClickListener(onClickListener);
        SeSwipeLayout swipeLayout = helper.getView(R.id.swipeLayout);
        // Swiping is disabled in edit mode, so only the edit toggle moves the menus.
        swipeLayout.setSwipeEnable(!editMode);
        swipeLayout.setOnClickListener(onClickListener);

        do {
            // A null o counts as finished, so the posted check still runs.
            OverScroller scroller = swipeLayout.o;
            boolean finished = scroller == null || scroller.isFinished();

            // Only runs when no scroll is in progress. The post lets the change happen after
            // binding and read the edit-mode flag at that time.
            if (finished) {
                // 滚动结束后，按编辑状态展开或收起左侧菜单
                swipeLayout.post(() -> {
                    if (editMode) {
                        if (!swipeLayout.f()) {
                            swipeLayout.k(300);
                        }
                    } else if (swipeLayout.f()) {
                        swipeLayout.i(300);
                    }
                });
            }
        } while (false);

        // Only direct children that are SeSwipeLayout instances and for which g() is true receive
        // j(300); the row being dragged is skipped.
        swipeLayout.setOnStartDraggingListener(draggingLayout -> {
            // 开始拖动时收起其他已展开的菜单
            for (int index = 0; index < recyclerView.getChildCount(); index++) {
                View child = recyclerView.getChildAt(index);
                if (child != draggingLayout && child instanceof SeSwipeLayout && ((SeSwipeLayout) child).g()) {
                    ((SeSwipeLayout) child).j(300);
                }
            }
        });

        // A long press deletes only this item, passed as an immutable one-element list.
        swipeLayout.setOnLongClickedListener(v -> deleteItems(Collections.singletonList(item)));
        // Opens the item, or toggles its selection in edit mode.
        helper.getView(R.id.linearLayout_content).setOnClickListener(new ClickActionListener(this, helper, item));

        ToggleButton toggleButton = helper.getView(R.id.toggleButton);
        // The checkbox is set from selectedItems on every bind, which is why the notify calls
        // after a selection change are enough to update it.
        toggleButton.setChecked(selectedItems.contains(item));
    }

    /**
     * Empty by default; a subclass overrides it to apply partial updates that arrive with payloads
     * instead of a full rebind.
     */
    public void bindPartialItem(BaseViewHolder helper, T item, @NonNull List<Object> payloads) {
    }

    /**
     * A tap on a row outside edit mode (see ClickActionListener) opens the item.
     */
    public abstract void openDetail(@NonNull BaseViewHolder helper, final T item);

    public abstract void deleteItems(List<T> list);

    @Override
    @CallSuper
    public void onClicked(View v) {
        int i = v.getId();
        // Compared with the title bar's right text view by reference.
        if (v.equals(rightText)) {
            editMode = !editMode;

            // Entering or leaving edit mode always resets select-all, and selectedItems is emptied
            // further down in both directions.
            setSelectAllState(false);
            if (rightText != null) {
                rightText.setText(editMode ? R.string.cancel : R.string.delete);
                rightText.setTextColor(getResources().getColor(editMode ? R.color.blue_357CE9 : R.color.red_ff3b30));
            }

            View bottom = findView(R.id.linearLayout_bottom);
            if (bottom != null) {
                if (editMode) {
                    ViewUtils.showFromBottom(bottom);
                } else {
                    ViewUtils.hideToBottom(bottom);
                }
            }

            // Only rows currently attached as children are touched here; rows bound later take
            // their state from the posted check in bindItem.
            for (int m = 0; m < recyclerView.getChildCount(); m++) {
                View view = recyclerView.getChildAt(m);
                if (view instanceof SeSwipeLayout) {
                    SeSwipeLayout swipeLayout = (SeSwipeLayout) view;
                    if (editMode) {
                        if (!swipeLayout.f()) {
                            // When g() is true, j(300) runs first and k(300) follows after a 300
                            // ms delay instead of running at once.
                            if (swipeLayout.g()) {
                                swipeLayout.j(300);
                                swipeLayout.postDelayed(() -> swipeLayout.k(300), 300L);
                            } else {
                                swipeLayout.k(300);
                            }
                        }
                    } else {
                        if (swipeLayout.f()) {
                            swipeLayout.i(300);
                        }
                    }
                }
            }

            selectedItems.clear();
            if (adapter != null) {
                // A full rebind refreshes every row's checkbox and swipe-enable state for the new
                // mode.
                adapter.notifyDataSetChanged();
            }
        } else if (i == R.id.linearLayout_selectAll) { //全选/全否
            setSelectAllState(!selectAll);
            selectedItems.clear();
            if (selectAll) {
                // Select-all copies the items currently held by the adapter, so 20 loaded rows
                // give 20 selected; pages loaded afterwards are not added.
                selectedItems.addAll(adapter.getData());
            }
            adapter.notifyDataSetChanged();
        } else if (i == R.id.textView_deleteAll) { //删除
            // The live selectedItems list is passed, not a copy, so the subclass sees any later
            // change to it and any change it makes is kept.
            deleteItems(selectedItems);
        }
    }

    public abstract void loadData(boolean clear);

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * Every row gets 15 dp of space above it and none at the sides. The row whose position equals
     * the adapter's last index also gets 85 dp below it.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = ViewUtils.dpToPx(AppInfo.application, 15.0F);
            outRect.left = 0;
            outRect.right = 0;
            // The position comes from getChildAdapterPosition and is compared with
            // adapter.getItemCount() - 1 on each layout pass.
            if (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                outRect.bottom = ViewUtils.dpToPx(AppInfo.application, 85.0F);
            }
        }
    }
}
