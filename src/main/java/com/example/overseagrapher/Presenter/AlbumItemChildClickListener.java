/*
 * Handles taps on a child view of an album grid item, in one of two modes chosen by
 * presenter.selectable. Outside selection mode it packs either the photo list or the video list,
 * with a position, into a Bundle and opens LocalAAVActivity for a result. In selection mode it
 * flips the tapped item's selected flag and keeps a running count in presenter.sortMode. It then
 * shows that count in the title.
 */
package com.example.overseagrapher.Presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.LocalAAVActivity;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.R;

import java.util.ArrayList;

public class AlbumItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    public final LocalAlbumPresenter presenter;

    public AlbumItemChildClickListener(LocalAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (!presenter.selectable) {
            Bundle bundle = new Bundle();
            // allItems is read as photos first, then videos. A video's index within videoItems is
            // therefore i minus the photo count: with 5 photos, a tap at index 7 gives POSITION 2,
            // while POSITION1 keeps the raw 7.
            if (presenter.allItems.get(i).isEmrAlbum()) {
                bundle.putParcelableArrayList("DATAS", (ArrayList) presenter.photoItems);
                bundle.putInt("POSITION", i);
            } else {
                bundle.putParcelableArrayList("DATAS", (ArrayList) presenter.videoItems);
                bundle.putInt("POSITION", i - presenter.photoItems.size());
            }
            bundle.putInt("POSITION1", i);
            BaseActivity activity = (BaseActivity) presenter.context;
            Intent intent = new Intent();
            intent.setClass(activity, LocalAAVActivity.class);
            intent.putExtra("DATAS", bundle);
            // Request code 50: the result goes back to the activity, not to this listener.
            activity.startActivityForResult(intent, 50);
            return;
        }
        VOEItemBean vOEItemBean = presenter.allItems.get(i);
        boolean selected = vOEItemBean.isSelected();
        ImageView imageView = view.findViewById(R.id.activity_local_album_rcy_item_iv_02);
        if (selected) {
            imageView.setVisibility(8);
            vOEItemBean.setSelected(false);
            // sortMode serves as the selected count here. It is kept between 0 and
            // allItems.size(), so repeated taps cannot push it below zero or past the list length.
            int count = presenter.sortMode;
            if (count > 0) {
                presenter.sortMode = count - 1;
            }
        } else {
            imageView.setVisibility(0);
            vOEItemBean.setSelected(true);
            if (presenter.sortMode < presenter.allItems.size()) {
                presenter.sortMode++;
            }
        }
        presenter.getView().getTitleView().setText(new StringBuffer().append(presenter.sortMode).append(" Photos Selected").toString());
        // Stores the same bean back at index i; the object was already changed in place above.
        presenter.allItems.set(i, vOEItemBean);
    }
}
