/*
 * Sets the overlay icon of one album grid cell. Type 0 loads alarm_icon and any other type loads
 * play_icon, both into the holder's activity_local_album_rcy_item_iv_03 view. Glide is given the
 * context of the adapter's outer presenter.
 */
package com.example.overseagrapher.Presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.R;

public final class ThumbnailIconRunnable implements Runnable {
    public final int type;
    public final LocalAlbumPresenter.AlbumAdapter owner;
    public final BaseViewHolder holder;

    public ThumbnailIconRunnable(LocalAlbumPresenter.AlbumAdapter albumAdapter, BaseViewHolder baseViewHolder, int type) {
        this.type = type;
        this.owner = albumAdapter;
        this.holder = baseViewHolder;
    }

    @Override
    public final void run() {
        // Only 0 is matched explicitly; every other type value, negatives included, falls through
        // to the play icon.
        switch (this.type) {
            case 0:
                LocalAlbumPresenter.AlbumAdapter albumAdapter = owner;
                BaseViewHolder baseViewHolder = holder;
                Glide.with(albumAdapter.outer.context).load(Integer.valueOf(R.drawable.alarm_icon)).into((ImageView) baseViewHolder.getView(R.id.activity_local_album_rcy_item_iv_03));
                return;
            default:
                LocalAlbumPresenter.AlbumAdapter albumAdapter2 = owner;
                BaseViewHolder baseViewHolder2 = holder;
                Glide.with(albumAdapter2.outer.context).load(Integer.valueOf(R.drawable.play_icon)).into((ImageView) baseViewHolder2.getView(R.id.activity_local_album_rcy_item_iv_03));
                return;
        }
    }
}
