/*
 * Rebuilds the media grid on the UI thread from a media list and a filter mode. It regroups the
 * list with the fragment's buildGroupedEntities, then either shows the empty layout or installs a
 * new MediaAdapter, an 8-span grid with SpanSizeProvider, and the item listeners, writing straight
 * into the fragment's public fields.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.R;

import java.util.ArrayList;
import java.util.List;

public class ListRefresher implements Runnable {
    public final SdCardFragment fragment;
    public final List datas;
    public final int mode;

    public ListRefresher(SdCardFragment fragment, List datas, int value) {
        this.fragment = fragment;
        this.datas = datas;
        this.mode = value;
    }

    @Override
    public void run() {
        fragment.fragment_sdcard_rcy_02.removeAllViews();
        fragment.fragment_sdcard_container.setRefreshing(false);
        fragment.entityList=new ArrayList<>();
        // Null means the input was null or empty, or the mode kept nothing; modes other than 1 to
        // 4 keep nothing.
        fragment.entityList = fragment.buildGroupedEntities(datas,mode);
        if (fragment.entityList==null) {
            fragment.fragment_sdcard_empty.setVisibility(View.VISIBLE);
            fragment.fragment_sdcard_rcy_02.setVisibility(View.GONE);
        }else {
            fragment.adapter = fragment.new MediaAdapter(fragment.entityList);
            // New rows are built as type 2 tiles, so the size toggle restarts in its unexpanded
            // state to match them.
            fragment.isGridExpanded=false;
            fragment.layoutManager = new GridLayoutManager(fragment.activity,8);
            fragment.fragment_sdcard_rcy_02.setLayoutManager(fragment.layoutManager);
            Glide.with(fragment.activity)
                    .load(R.drawable.narrow_white)
                    .into(fragment.fragment_sdcard_ivb_01);
            // Prepared before the adapter is attached because convert applies requestOptions to
            // each thumbnail load.
            fragment.initRequestOptions();
            fragment.fragment_sdcard_rcy_02.setAdapter(fragment.adapter);
            fragment.layoutManager.setSpanSizeLookup(new SpanSizeProvider(this));
            fragment.fragment_sdcard_empty.setVisibility(View.GONE);
            fragment.fragment_sdcard_rcy_02.setVisibility(View.VISIBLE);
            //给adapter设置事件监听
            fragment.initAdapterListeners();
        }
    }
}
