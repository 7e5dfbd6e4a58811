/*
 * Turns local photo and video files into VOEItemBean entries and shows them in a four-column
 * square grid. addMediaFiles fills three lists: all items, which back the adapter, plus separate
 * photo and video lists. deleteItem removes entries and their files, and refreshItems rebinds the
 * grid. AlbumAdapter reads the presenter's context and screen helper while binding, and its
 * thumbnail loaders reach the presenter through the adapter's outer field.
 */
package com.example.overseagrapher.Presenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.VOEBean;
import com.example.overseagrapher.Bean.VOEItemBean;
import mvp.BasePresenter;
import contract.LocalAlbumView;
import com.example.overseagrapher.Utils.FileSizeFormatter;
import com.example.overseagrapher.Utils.ScreenHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * [本地相册]的Presenter类
 */
public class LocalAlbumPresenter extends BasePresenter<LocalAlbumView> {

    public int sortMode = 0;
    public List<VOEItemBean> allItems; //对应AlbumAdapter
    public List<VOEItemBean> photoItems;
    public List<VOEItemBean> videoItems;
    public Context context;
    /**
     * Supplies the screen width used to size grid cells. It must be set before the adapter binds
     * any row.
     */
    public ScreenHelper sessionManager;
    public boolean selectable;
    public FileSizeFormatter settingsManager;
    /**
     * Must be set before deleteItem or refreshItems, which notify it directly.
     */
    public AlbumAdapter albumAdapter;

    public LocalAlbumPresenter(Context context) {
        this.context = context;
    }

    /**
     * The item always leaves its photo or video list. It leaves allItems and the grid only when
     * the chosen file exists and is deleted, and position must be its adapter index.
     */
    public void deleteItem(VOEItemBean item, int position) {
        if (item.isEmrAlbum()) {
            photoItems.remove(item);
        } else {
            videoItems.remove(item);
        }
        VOEBean vOEBean = item.getVoeBean();
        if (vOEBean != null) {
            //根据VOE的类型,确定要删除的文件路径
            String path = "";
            // A name containing "MOV" selects the video path. Otherwise an album path containing
            // "jpg" or "png" is used. Names are case-sensitive, so "mov" does not match.
            if (vOEBean.getNickName() != null && vOEBean.getNickName().contains("MOV")) {
                path = vOEBean.getVideoUrl();
            } else if (vOEBean.getAlbumUrl() != null && (vOEBean.getAlbumUrl().contains("jpg") || vOEBean.getAlbumUrl().contains("png"))) {
                path = vOEBean.getAlbumUrl();
            }
            File file = new File(path);
            // The return value of delete is not checked. allItems and the adapter drop the row
            // once the file was found to exist.
            if (file.exists()) {
                file.delete();
                allItems.remove(item);
                albumAdapter.notifyItemRemoved(position);
            }
        }
    }

    /**
     * Rebinds every row from 0 to size minus 1, so convert runs again and redraws the selection
     * marks and thumbnails.
     */
    public void refreshItems() {
        albumAdapter.notifyItemRangeChanged(0, allItems.size());
    }

    /**
     * Errors on release are swallowed, so a failing retriever cannot stop the file loop.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }

    /**
     * Every file in one call is treated as the same kind, photo or video, according to isVideo. A
     * null or empty list changes nothing. New items are appended after existing ones, so calling
     * it twice with the same files creates duplicates.
     */
    public final void addMediaFiles(List<File> allFile, boolean isVideo) {
        if (allFile != null && !allFile.isEmpty()) {
            List<VOEItemBean> items = new ArrayList<>();
            for (File file : allFile) {
                VOEItemBean item = new VOEItemBean();
                VOEBean vOEBean = new VOEBean();
                // Size is formatted from the byte length, and the name and last-modified time are
                // stored unchanged.
                String fileSize = FileSizeFormatter.format(file.length());
                vOEBean.setFileSize(fileSize);
                String fileName = file.getName();
                vOEBean.setNickName(fileName);
                long timeMillis = file.lastModified();
                vOEBean.setTimemillis(timeMillis);
                if (isVideo) {
                    vOEBean.setVideoUrl(file.getAbsolutePath());
                    // The first retriever is used only for the duration and is released before the
                    // second one is opened for width and height.
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    mmr.setDataSource(file.getAbsolutePath());
                    String timeStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    releaseRetriever(mmr);
                    StringBuilder sb = new StringBuilder();
                    // The duration is in milliseconds. A file with no duration is treated as 0.
                    long videoDuration = TextUtils.isEmpty(timeStr) ? 0 : Long.parseLong(timeStr);
                    String videoDuration2Str;
                    // One hour or more is clamped to "59:59". Between one minute and one hour
                    // gives "mm:ss", and under a minute gives "00:ss". Each part is padded to two
                    // digits.
                    if (videoDuration >= 60 * 60 * 1000) {
                        videoDuration2Str = "59:59";
                    } else if (videoDuration < 60 * 60 * 1000 && videoDuration >= 60 * 1000) {
                        // Example: 125000 ms gives minute 2 and second (125000 - 120000) / 1000 =
                        // 5, so the result is "02:05".
                        long minute = videoDuration / (60 * 1000);
                        long duration_sec = (videoDuration - 60 * 1000 * minute) / 1000;
                        if (minute < 10) {
                            sb.append("0");
                        }
                        sb.append(minute).append(":");
                        if (duration_sec < 10) sb.append("0");
                        videoDuration2Str = sb.append(duration_sec).toString();
                    } else if (videoDuration < 60 * 1000) {
                        // Example: 9500 ms gives second 9, because of integer division, so the
                        // result is "00:09".
                        long second = videoDuration / 1000;
                        sb.append("00:");
                        if (second < 10) sb.append("0");
                        videoDuration2Str = sb.append(second).toString();
                    } else {
                        videoDuration2Str = "00:00";
                    }
                    vOEBean.setVideoDuration(videoDuration2Str);
                    // Width and height are joined as "W×H", for example "1920×1080". Missing
                    // metadata appears as "null" in the string.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                    String videoW = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String videoH = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    releaseRetriever(mediaMetadataRetriever);
                    vOEBean.setVideoWAHStr(videoW + "×" + videoH);
                } else {
                    vOEBean.setAlbumUrl(file.getAbsolutePath());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the image bounds are decoded, so no bitmap is allocated just to read
                    // the width and height.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int w = options.outWidth;
                    int h = options.outHeight;
                    vOEBean.setPicWAHStr(w + "×" + h);
                }
                item.setVoeBean(vOEBean);
                item.setEmrAlbum(!isVideo);
                // A video counts as EMR video only when its file name contains "EMRVIDEO". The
                // adapter uses this to pick the icon mode.
                item.setEmrVideo(!TextUtils.isEmpty(fileName) && fileName.contains("EMRVIDEO"));
                //获取Android手机系统中图片的生成时间
                long date = file.lastModified();
                // A last-modified time of 0 or one in the future is replaced by the current time
                // before formatting.
                if (date == 0 || date > System.currentTimeMillis())
                    date = System.currentTimeMillis();
                Date d = new Date(date);
                // "HH" is the 24-hour clock, so 14:30 is shown as "14:30".
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String timeStr = format.format(d);
                item.setTimeDec(timeStr);
                items.add(item);
            }
            // Lists are created lazily and kept afterwards, so later calls append to the same
            // allItems instance the adapter may already hold.
            if (allItems == null) allItems = new ArrayList<>();
            if (photoItems == null) photoItems = new ArrayList<>();
            if (videoItems == null) videoItems = new ArrayList<>();
            allItems.addAll(items);
            // The same new items go into allItems and into exactly one of the photo or video
            // lists.
            if (!isVideo) {
                photoItems.addAll(items);
            } else {
                videoItems.addAll(items);
            }
        }
    }

    /**
     * Binds each VOEItemBean to a grid cell: its size, selection mark, video badge and duration,
     * thumbnail and click targets.
     */
    public class AlbumAdapter extends BaseQuickAdapter<VOEItemBean, BaseViewHolder> {

        //外部的Presenter
        public final LocalAlbumPresenter outer = LocalAlbumPresenter.this;

        public AlbumAdapter() {
            // The adapter is handed whatever list allItems refers to at construction time.
            super(com.example.overseagrapher.R.layout.activity_local_album_rcy_item, allItems);
        }

        @Override
        public void convert(BaseViewHolder helper, VOEItemBean item) {
            View view = helper.getConvertView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Four square cells per row, with 12 px subtracted for spacing. Example: a width of
            // 1080 gives (1080 - 12) / 4 = 267 px each way.
            params.width = (sessionManager.getScreenWidth(context) - 12) / 4;
            params.height = params.width;
            view.setLayoutParams(params);
            //设置是否被选中
            if (item.isSelected()) {
                helper.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_iv_02).setVisibility(View.VISIBLE);
            } else {
                helper.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_iv_02).setVisibility(View.GONE);
            }
            //设置是视频还是图片
            if (item.isEmrAlbum()) {
                helper.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_tv_01).setVisibility(View.GONE);
                helper.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_iv_03).setVisibility(View.GONE);
            } else {
                helper.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_iv_03).setVisibility(View.VISIBLE);
                helper.getView(com.example.overseagrapher.R.id.activity_local_album_rcy_item_tv_01).setVisibility(View.VISIBLE);
                helper.setText(com.example.overseagrapher.R.id.activity_local_album_rcy_item_tv_01, item.getVoeBean().getVideoDuration());
                // Mode 0 is for EMR videos and mode 1 for other videos. The Thread is never
                // started: runOnUiThread calls its run, which runs the wrapped runnable on the UI
                // thread.
                if (item.isEmrVideo()) {
                    ((BaseActivity) context).runOnUiThread(new Thread(new ThumbnailIconRunnable(this, helper, 0)));
                } else {
                    ((BaseActivity) context).runOnUiThread(new Thread(new ThumbnailIconRunnable(this, helper, 1)));
                }
            }
            // Photos use loader mode 0, which loads the album path. Videos use mode 1, which loads
            // the video file.
            if (item.isEmrAlbum()) {
                ((BaseActivity) context).runOnUiThread(new Thread(new AlbumThumbnailLoader(this, item, helper, 0)));
            } else {
                ((BaseActivity) context).runOnUiThread(new Thread(new AlbumThumbnailLoader(this, item, helper, 1)));
            }
            // Both tap and long press are registered on the cell container, so the screen's item
            // handlers receive them with the row position.
            helper.addOnClickListener(com.example.overseagrapher.R.id.activity_local_album_rcy_item_container);
            helper.addOnLongClickListener(com.example.overseagrapher.R.id.activity_local_album_rcy_item_container);
        }
    }
}
