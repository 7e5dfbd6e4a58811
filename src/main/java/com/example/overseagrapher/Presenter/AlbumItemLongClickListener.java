/*
 * A long press is not consumed, because the listener does nothing and returns false. The presenter
 * passed to the constructor is not kept.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class AlbumItemLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    public AlbumItemLongClickListener(LocalAlbumPresenter presenter) {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        return false;
    }
}
