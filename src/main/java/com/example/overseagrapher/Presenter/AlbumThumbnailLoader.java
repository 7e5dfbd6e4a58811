/*
 * Loads the thumbnail for one local-album grid cell into the first image view of a cell. It is
 * built by the album adapter while a row is bound, and runs on the UI thread. Glide takes its
 * context from the adapter's outer presenter.
 */
package com.example.overseagrapher.Presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Bean.VOEItemBean;

import java.io.File;

/**
 * Glide加载专辑封面回调
 */
public final class AlbumThumbnailLoader implements Runnable {

    public final int mode;
    public final LocalAlbumPresenter.AlbumAdapter adapter;
    public final VOEItemBean item;
    public final BaseViewHolder holder;

    public AlbumThumbnailLoader(LocalAlbumPresenter.AlbumAdapter adapter, VOEItemBean item, BaseViewHolder holder, int i) {
        this.mode = i;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Mode 0 is a picture, so the stored album path string is loaded. Any other mode is a
        // video, so Glide gets a File built from the stored video path instead.
        switch (this.mode) {
            case 0: {
                Glide.with(adapter.outer.context).load(item.getVoeBean().getAlbumUrl()).into((ImageView) holder.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_iv_01));
                break;
            }
            default: {
                Glide.with(adapter.outer.context).load(new File(item.getVoeBean().getVideoUrl())).into((ImageView) holder.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_iv_01));
                break;
            }
        }
    }
}
