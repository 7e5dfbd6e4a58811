/*
 * Shows the details of one stored photo or video passed as a Parcelable under "DATAS" inside the
 * intent's "DATAS" bundle. initView stores the item in the presenter, titles the page as photo or
 * media info, hides four views for photos, and fills the mode text, capture time, a summary and
 * the full path through the presenter's view getters. Those getters return this activity's bound
 * text views. Photos read their album URL and getPicWAHStr value, videos their video URL,
 * getVideoWAHStr value and duration.
 */
package com.example.overseagrapher.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseTitleActivity;
import com.example.overseagrapher.Bean.VOEBean;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.Presenter.VoeItemPresenter;
import com.example.overseagrapher.R;

import mvp.BasePresenter;

import contract.VoeItemView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//showMedia information Acticity
public class LocalMediaInfoActivity extends BaseTitleActivity<VoeItemView, VoeItemPresenter> implements VoeItemView {
    @BindView(value = R.id.activity_media_info_textview_01)
    public TextView activity_media_info_textview_01;
    @BindView(value = R.id.activity_media_info_textview_02)
    public TextView activity_media_info_textview_02;
    @BindView(value = R.id.activity_media_info_textview_03)
    public TextView activity_media_info_textview_03;
    @BindView(value = R.id.activity_media_info_textview_04)
    public TextView activity_media_info_textview_04;
    @BindView(value = R.id.activity_media_info_textvie_mm)
    public TextView activity_media_info_textvie_mm;
    @BindView(value = R.id.activity_media_info_textvie_mt)
    public TextView activity_media_info_textvie_mt;
    @BindView(value = R.id.activity_media_info_textvie_di)
    public TextView activity_media_info_textvie_di;
    @BindView(value = R.id.activity_media_info_textvie_dr)
    public TextView activity_media_info_textvie_dr;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_media_info;
    }

    @Override
    public void initView() {
        super.initView();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("DATAS");
        VOEItemBean item = bundle.getParcelable("DATAS");
        // isEmrAlbum marks a photo; the two titles differ only in their text, and the right-hand
        // title text is empty in both.
        if (item.isEmrAlbum()) {
            setTitleBar(R.drawable.back_b_icon,
                    getResources().getString(R.string.mediainfophotoinfo),
                    false,
                    R.color.locl_album_text_color_01,
                    0, false, "",
                    R.color.locl_album_text_color_02, 0);
        } else {
            setTitleBar(R.drawable.back_b_icon,
                    getResources().getString(R.string.mediainfomediainfo),
                    false,
                    R.color.locl_album_text_color_01,
                    0, false, "",
                    R.color.locl_album_text_color_02, 0);
        }
        presenter4.item = item;
        // For photos, views 01 and 04 and the mode and path views are hidden; the path is still
        // written below but stays out of sight.
        if (presenter4.item.isEmrAlbum()) {
            presenter4.getView().getTextView01().setVisibility(View.GONE);
            presenter4.getView().getMmTextView().setVisibility(View.GONE);
            presenter4.getView().getTextView04().setVisibility(View.GONE);
            presenter4.getView().getDrTextView().setVisibility(View.GONE);
        } else if (presenter4.item.isEmrVideo()) {
            presenter4.getView().getMmTextView().setText(presenter4.context.getResources().getString(R.string.mediainfoev));
        } else {
            presenter4.getView().getMmTextView().setText(presenter4.context.getResources().getString(R.string.mediainfolr));
        }
        // a missing time stamp shows the current time
        TextView timeView = presenter4.getView().getMtTextView();
        long timemillis = presenter4.item.getVoeBean().getTimemillis();
        // hh:mma is a 12-hour clock with an English AM/PM marker, so a time of 14:05 shows as
        // "02:05PM" before the day/month/year part.
        long time = timemillis == 0L ? System.currentTimeMillis() : timemillis;
        Date date = new Date(time);
        timeView.setText(new SimpleDateFormat("hh:mma dd/MM/yyyy", Locale.ENGLISH).format(date));
        TextView detailView = presenter4.getView().getDiTextView();
        VOEItemBean voeItem = presenter4.item;
        // The summary is the file name, a line break, the size string and the file size, and for
        // videos also the duration, each separated by one space.
        StringBuffer buffer = new StringBuffer();
        VOEBean bean = voeItem.getVoeBean();
        boolean isPhoto = voeItem.isEmrAlbum();
        String path = isPhoto ? bean.getAlbumUrl() : bean.getVideoUrl();
        // getName keeps only the part after the last separator, so "/a/b/clip.mp4" shows as
        // "clip.mp4"; path must be non-null, since the File constructor throws
        // NullPointerException on null.
        buffer.append(new File(path).getName());
        buffer.append("\n");
        if (isPhoto) {
            buffer.append(bean.getPicWAHStr());
        } else {
            buffer.append(bean.getVideoWAHStr());
        }
        buffer.append(" ");
        buffer.append(bean.getFileSize());
        if (!isPhoto) {
            buffer.append(" ");
            buffer.append(bean.getVideoDuration());
        }
        detailView.setText(buffer.toString());
        TextView pathView = presenter4.getView().getDrTextView();
        boolean isPhotoItem = presenter4.item.isEmrAlbum();
        VOEBean pathBean = presenter4.item.getVoeBean();
        // The path view shows the full stored URL whose file name heads the summary.
        pathView.setText(isPhotoItem ? pathBean.getAlbumUrl() : pathBean.getVideoUrl());
    }

    @Override
    public BasePresenter createPresenter() {
        return new VoeItemPresenter(this);
    }

    /**
     * These getters expose the bound views to the presenter; initView reaches them through
     * presenter4.getView().
     */
    @Override
    public TextView getMmTextView() {
        return activity_media_info_textvie_mm;
    }

    @Override
    public TextView getMtTextView() {
        return activity_media_info_textvie_mt;
    }

    @Override
    public TextView getDiTextView() {
        return activity_media_info_textvie_di;
    }

    @Override
    public TextView getDrTextView() {
        return activity_media_info_textvie_dr;
    }

    @Override
    public TextView getTextView04() {
        return activity_media_info_textview_04;
    }

    @Override
    public TextView getTextView01() {
        return activity_media_info_textview_01;
    }
}
