/*
 * Runs one of two setup steps on the local album screen, chosen by the action code passed in.
 * Action 0 wires the header and delete texts to debounced listeners with a 500 interval and
 * attaches item click and long-click handlers to the album adapter. Any other code removes every
 * item decoration from the RecyclerView.
 */
package com.example.overseagrapher.Presenter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 相册视图任务
 * 绑定相册视图的监听器，或清除列表的分隔线
 */
public final class InitViewsRunnable implements Runnable {
    public final int action;
    public final LocalAlbumPresenter presenter;

    @Override
    public final void run() {
        switch (action) {
            default:
                RecyclerView recyclerView;
                recyclerView = presenter.getMvpView().getRecyclerView();
                // The count is read once, and index 0 is removed on each pass because the
                // remaining decorations shift down.
                int count = recyclerView.getItemDecorationCount();
                // 每次移除首个分隔线，直到全部移除
                for (int j = 0; j < count; ++j) {
                    recyclerView.removeItemDecorationAt(0);
                }
                return;
            case 0:
                presenter.getMvpView().getHeaderTextView().setOnClickListener(new AlbumSelectClickListener(presenter, 500L));
                presenter.getMvpView().getDeleteTextView().setOnClickListener(new DeleteSelectedClickListener(presenter, 500L));
                presenter.albumAdapter.setOnItemChildClickListener(new AlbumItemChildClickListener(presenter));
                presenter.albumAdapter.setOnItemLongClickListener(new AlbumItemLongClickListener(presenter));
                return;
        }
    }

    public InitViewsRunnable(LocalAlbumPresenter presenter, int i) {
        this.action = i;
        this.presenter = presenter;
    }
}
