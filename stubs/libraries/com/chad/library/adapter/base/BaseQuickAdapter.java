/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served by the registry
 * here; written from the app's callers. A RecyclerView adapter over a list of items: each row is
 * inflated from layoutResId and bound through convert. It can show one header and one footer
 * container (each holding any number of views), an empty view while the list is empty, reports
 * item and child-view clicks with the item's index in the data, and asks a RequestLoadMoreListener
 * for the next page when the last item is bound.
 */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    // View types of the rows that are not items; far from the small item types apps register.
    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    /** Set when the first holder is created, from the RecyclerView's context. */
    protected LayoutInflater mLayoutInflater;

    private final int layoutResId;
    private List<T> data;
    private Class<?> holderClass;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private View emptyView;

    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemChildLongClickListener onItemChildLongClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;
    private SpanSizeLookup spanSizeLookup;
    private RecyclerView recyclerView;

    /** The adapter keeps and edits the given list itself; null starts an empty list. */
    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item into its row. */
    protected abstract void convert(K helper, T item);

    /**
     * Binds an item for notifyItemChanged(position, payload). Unless overridden to update only
     * part of the row, the whole row is bound again.
     */
    protected void convertPayloads(K helper, T item, List<Object> payloads) {
        convert(helper, item);
    }

    // ---- data ----

    public List<T> getData() {
        return data;
    }

    /** The item at this data index, or null if the index is outside the data. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Replaces the list (kept by reference; null means empty) and redraws everything. */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        addData(data.size(), item);
    }

    public void addData(int position, T item) {
        boolean wasEmptyShown = isEmptyViewShown();
        data.add(position, item);
        if (wasEmptyShown) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position + getHeaderLayoutCount());
        }
    }

    public void addData(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        boolean wasEmptyShown = isEmptyViewShown();
        int start = data.size();
        data.addAll(items);
        if (wasEmptyShown) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
        }
    }

    /** Removes the item at this data index. */
    public void remove(int position) {
        data.remove(position);
        if (isEmptyViewShown()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + getHeaderLayoutCount());
        }
    }

    // ---- header, footer and empty view ----

    /** 1 while the header container holds at least one view, else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** 1 while the footer container holds at least one view, else 0. */
    public int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    /** Appends a view to the header container shown above the items. */
    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newContainer(header);
        }
        headerLayout.addView(detach(header));
        notifyDataSetChanged();
    }

    /** Makes this view the first header view, replacing the one there. */
    public void setHeaderView(View header) {
        if (getHeaderLayoutCount() == 0) {
            addHeaderView(header);
        } else if (headerLayout.getChildAt(0) != header) {
            headerLayout.removeViewAt(0);
            headerLayout.addView(detach(header), 0);
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderLayoutCount() > 0) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    /** Appends a view to the footer container shown below the items. */
    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newContainer(footer);
        }
        footerLayout.addView(detach(footer));
        notifyDataSetChanged();
    }

    /** Makes this view the first footer view, replacing the one there. */
    public void setFooterView(View footer) {
        if (getFooterLayoutCount() == 0) {
            addFooterView(footer);
        } else if (footerLayout.getChildAt(0) != footer) {
            footerLayout.removeViewAt(0);
            footerLayout.addView(detach(footer), 0);
        }
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() > 0) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * Shows this view as the only row while the data is empty (headers and footers are hidden
     * then). The row takes the view's own layout width and height, else fills the list.
     */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Resized in place: the RecyclerView keeps its holder in these params while the row shows.
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        ViewGroup.LayoutParams rowParams = emptyLayout.getLayoutParams();
        rowParams.width = params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT;
        rowParams.height = params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT;
        emptyLayout.removeAllViews();
        emptyLayout.addView(detach(emptyView));
        this.emptyView = emptyView;
        if (data.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /** Inflates the layout against parent (not attached) and uses it as the empty view. */
    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup parent) {
        setEmptyView(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private boolean isEmptyViewShown() {
        return emptyView != null && data.isEmpty();
    }

    private static LinearLayout newContainer(View firstChild) {
        LinearLayout layout = new LinearLayout(firstChild.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** A view can have one parent only, so it is taken out of any earlier one. */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    // ---- listeners ----

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /** Whole-row taps; set it before the rows are created. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Whole-row long presses; set it before the rows are created. */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /** Taps on the child views registered with BaseViewHolder.addOnClickListener. */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildLongClickListener getOnItemChildLongClickListener() {
        return onItemChildLongClickListener;
    }

    /** Long presses on the child views registered with BaseViewHolder.addOnLongClickListener. */
    public void setOnItemChildLongClickListener(OnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }

    // ---- load more ----

    /**
     * The listener is asked for the next page when the last item is bound, while load more is
     * enabled (the default) and no earlier request is pending.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setOnLoadMoreListener(listener);
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
    }

    /** The requested page has arrived, so binding the last item may ask again. */
    public void loadMoreComplete() {
        loadingMore = false;
    }

    /** The requested page failed to arrive, so binding the last item may ask for it again. */
    public void loadMoreFail() {
        loadingMore = false;
    }

    private void requestLoadMoreAt(int index) {
        if (loadMoreListener == null || !loadMoreEnabled || loadingMore || index != data.size() - 1) {
            return;
        }
        loadingMore = true;
        RequestLoadMoreListener listener = loadMoreListener;
        // Posted, because the listener may change the data and the list is in a layout pass now.
        if (recyclerView != null) {
            recyclerView.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    // ---- RecyclerView binding ----

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /** A view in the row of the item at this data index, if that row is laid out now. */
    public View getViewByPosition(int position, @IdRes int viewId) {
        if (recyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder =
                recyclerView.findViewHolderForLayoutPosition(position + getHeaderLayoutCount());
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    /** Span sizes for the items when the list uses a GridLayoutManager; other rows span the width. */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            installSpanSizes((GridLayoutManager) recyclerView.getLayoutManager());
        }
    }

    private void installSpanSizes(GridLayoutManager manager) {
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = getItemViewType(position);
                if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
                    return manager.getSpanCount();
                }
                return spanSizeLookup != null
                        ? spanSizeLookup.getSpanSize(manager, position - getHeaderLayoutCount()) : 1;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A lookup the app set on the GridLayoutManager itself is left alone.
        if (manager instanceof GridLayoutManager && (spanSizeLookup != null
                || ((GridLayoutManager) manager).getSpanSizeLookup() instanceof GridLayoutManager.DefaultSpanSizeLookup)) {
            installSpanSizes((GridLayoutManager) manager);
        }
    }

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        int index = position - getHeaderLayoutCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        return index < data.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    /** The view type of the item at this data index. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(headerLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(footerLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(emptyLayout));
            default:
                K holder = onCreateDefViewHolder(parent, viewType);
                bindItemClicks(holder);
                return holder;
        }
    }

    /** Creates the holder for an item row. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    /** Inflates an item row against parent, without attaching it. */
    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /**
     * Creates a K around the view: the BaseViewHolder subclass named as K in this adapter's class
     * declaration (it needs a constructor taking a View), else a plain BaseViewHolder.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        if (holderClass == null) {
            holderClass = findHolderClass();
        }
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(holderClass.getName() + " cannot be created from a View", e);
        }
    }

    private Class<?> findHolderClass() {
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        return BaseViewHolder.class;
    }

    private void bindItemClicks(K holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.dataPosition(this);
                if (position >= 0 && onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int position = holder.dataPosition(this);
                return position >= 0 && onItemLongClickListener != null
                        && onItemLongClickListener.onItemLongClick(this, v, position);
            });
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (isItemType(holder.getItemViewType())) {
            int index = position - getHeaderLayoutCount();
            convert(holder, getItem(index));
            requestLoadMoreAt(index);
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (isItemType(holder.getItemViewType())) {
            convertPayloads(holder, getItem(position - getHeaderLayoutCount()), payloads);
        }
    }

    private static boolean isItemType(int viewType) {
        return viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW;
    }

    // ---- listener types ----

    public interface OnItemClickListener {
        /** position is the item's index in the adapter data. */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        /** view is the tapped child; position is the item's index in the adapter data. */
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface SpanSizeLookup {
        /** position is the item's index in the adapter data. */
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
