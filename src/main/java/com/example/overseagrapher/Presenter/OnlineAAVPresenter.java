/*
 * Drives a pager screen that shows a list of media entries either as zoomable photos or as video
 * players. The view is reached through getView(). The inner adapter builds one page per entry in
 * items, and photoMode decides the page type. It records created players in videoViews and the
 * focused one in currentVideo. Video pages are configured by the static setupVideo, whose
 * listeners hold the presenter. Other methods stop a running download and remove its records and
 * file, compute progress percentages, build page titles and swap two animated buttons.
 */
package com.example.overseagrapher.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.EventBusBean.DownloadRateBean;
import com.example.overseagrapher.Bean.MediaDataInfo;
import com.example.overseagrapher.Bean.SdCardMultiItemEntity;
import com.example.overseagrapher.Helper.DownloadDaoHelper;
import com.example.overseagrapher.Service.DownloadService;
import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.example.overseagrapher.View.PhotoView;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import contract.OnlineAAVView;
import mvp.BasePresenter;
import player.PlaybackController;
import player.PlayerOptionBuilder;
import player.PlayerOption;

public class OnlineAAVPresenter extends BasePresenter<OnlineAAVView> {

    public BaseActivity activity;
    public List<SdCardMultiItemEntity> items;
    public SVProgressHUD progressHud;
    public MediaDataInfo currentInfo;
    public DownloadRateBean downloadRate;
    public DownloadDaoHelper downloadDaoHelper;
    public SdCardMultiItemEntity currentItem;
    public String currentFileName;

    // 播放相关
    public int position;
    /**
     * Must be set before the adapter builds pages, because instantiateItem and setPrimaryItem both
     * branch on it.
     */
    public boolean photoMode = false;
    public boolean isPaused = false;
    public boolean isLoaded = false;
    public boolean isFullscreen = false;
    public boolean showTitle = false;
    public PhotoView photoView;
    /**
     * Updated by setPrimaryItem to the player on the page currently in focus; it stays unchanged
     * in photo mode.
     */
    public LandLayoutVideo currentVideo;
    /**
     * Created lazily on the first video page. It holds players of pages that are instantiated and
     * not yet destroyed.
     */
    public List<LandLayoutVideo> videoViews;
    /**
     * Replaced each time a video page is created, so it belongs to the most recently built player,
     * not necessarily the visible one.
     */
    public PlaybackController orientationUtils;
    public SamplePagerAdapter pagerAdapter;

    public OnlineAAVPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Configures one player from a media entry. The thumbnail is loaded into a new FIT_XY
     * ImageView by Glide, and the url comes from filePath. The callbacks and listeners are bound
     * to the given presenter, and build applies all the options to the view. The fullscreen button
     * then gets a click listener tied to this player.
     */
    public static void setupVideo(OnlineAAVPresenter presenter, LandLayoutVideo videoView, MediaDataInfo info) throws MalformedURLException {
        PlayerOptionBuilder builder = new PlayerOptionBuilder();
        ImageView thumb = new ImageView(presenter.activity);
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(presenter.activity).load(info.thumbnailPath.toString()).into(thumb);
        builder.thumbImageView = thumb;
        builder.isTouchWidget = true;
        builder.rotateViewAuto = false;
        builder.lockLand = false;
        builder.autoFullWithSize = true;
        builder.showFullAnimation = false;
        builder.needLockFull = true;
        builder.url = info.filePath.toString();
        builder.cacheWithPlay = false;
        builder.videoTitle = "\u5728\u7ebf\u89c6\u9891";
        builder.videoCallback = new OnlinePlayerEventAdapter(presenter);
        builder.lockClickListener = new OnlinePlayerFocusListener(presenter);
        builder.progressListener = new OnlinePlayerEventStub(presenter);
        builder.build(videoView);
        videoView.getFullscreenButton().setOnClickListener(new OnlineLandscapeClickListener(presenter,videoView));
    }

    /**
     * 停止下载
     */
    public final void stopDownload(DownloadRateBean downloadRate) {
        // A null bean does nothing. Otherwise the download service is stopped first, then every
        // record with the bean's download url is deleted, then the partially saved local file is
        // removed if it exists.
        if (downloadRate == null) return;
        Intent stopIntent = new Intent();
        Activity activity = this.activity;
        stopIntent.setClass(activity, DownloadService.class);
        activity.stopService(stopIntent);
        downloadDaoHelper.deleteByUrl(downloadRate.getDownloadUrl());
        String localSavedUrl = downloadRate.getLocalSavedUrl();
        if (!TextUtils.isEmpty(localSavedUrl)) {
            File file = new File(localSavedUrl);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 根据下载情况获取进度百分比
     */
    public final int getProgressPercent(DownloadRateBean downloadRate) {
        int soFarBytes = downloadRate.getSoFarBytes();
        int totalBytes = downloadRate.getTotalBytes();
        // A negative totalBytes means the total is unknown, so currentInfo.size is used and
        // currentInfo must be set.
        double totalMBytes = totalBytes < 0 ? currentInfo.size : totalBytes;
        // Division is done in double before scaling: 512 of 2048 bytes gives 0.25 * 100 = 25. A
        // zero total gives 0 when nothing is downloaded, and Integer.MAX_VALUE otherwise, because
        // the result is NaN or Infinity before the int cast.
        return (int) ((soFarBytes / totalMBytes) * 100);
    }

    /**
     * 文件列表时间格式化
     */
    public final String formatTimeRange(MediaDataInfo info) {
        if (info == null) return "";
        // Twelve-hour time with an AM/PM marker, then day/month/year. The English locale keeps the
        // marker in English whatever the device language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mma dd/MM/yyyy", Locale.ENGLISH);
        String time = simpleDateFormat.format(new Date(info.startTime));
        // Only the type "loop" yields "(Loop video)"; any other type, null included, yields
        // "(Emergency video)". The label follows the time with no space.
        return time + "" + ("loop".equals(info.type) ? "(Loop video)" : "(Emergency video)");
    }

    /** The title of the page showing this file: its time and kind (formatTimeRange). */
    public String getTitle(String fileName) {
        // A linear scan where the first entry whose fileName matches wins. With no match, the file
        // name itself is returned, or "" for null.
        if (items != null) {
            for (SdCardMultiItemEntity item : items) {
                MediaDataInfo info = item.getMediaDataInfo();
                if (info != null && fileName != null && fileName.equals(info.fileName)) {
                    return formatTimeRange(info);
                }
            }
        }
        return fileName == null ? "" : fileName;
    }

    /**
     * Inner class, so it reads the presenter's items, photoMode and videoViews directly. Changing
     * items needs notifyDataSetChanged for the pager to see it.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (items == null) return 0;
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout;
            // Assumes every entry carries a MediaDataInfo; a null one would fail on filePath.
            MediaDataInfo info = items.get(position).getMediaDataInfo();
            if (photoMode) {
                PhotoView photoView = new PhotoView(container.getContext());
                layout = photoView;
                photoView.setTag(position);
                String url = info.filePath;
                Glide.with(activity).load(url).into((ImageView) layout);
                photoView.setCallZoomInterface(new OnlinePhotoViewListener(this));
                container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                if (videoViews == null) videoViews = new ArrayList<>();
                LandLayoutVideo player = new LandLayoutVideo(container.getContext(), false);

                videoViews.add(player);
                // 播放器选项：清除 DNS 缓存、仅允许视频类型
                ArrayList<PlayerOption> options = new ArrayList<>();
                options.add(new PlayerOption(1, "dns_cache_clear", 1));
                options.add(new PlayerOption(1, "allowed_media_types", "video"));
                com.shuyu.gsyvideoplayer.b.m().f = options;
                orientationUtils = new PlaybackController(activity, player);
                orientationUtils.setEnabled(true);
                // 非全屏，隐藏上方控制栏
                player.getTitleTextView().setVisibility(View.GONE);
                player.getBackButton().setVisibility(View.GONE);
                // A malformed url is only printed. The page is still added with a partly
                // configured player.
                try {
                    setupVideo(OnlineAAVPresenter.this, player, info);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // The player is wrapped and centred in a RelativeLayout, and that wrapper is the
                // page object. setPrimaryItem and destroyItem both rely on the player being the
                // wrapper's child 0.
                RelativeLayout parent = new RelativeLayout(activity);
                container.addView(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parent.addView(player, videoParams);
                layout = parent;
            }
            return layout;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (!photoMode) {
                // In video mode the object is always the RelativeLayout wrapper returned by
                // instantiateItem.
                RelativeLayout layout = (RelativeLayout) object;
                View videoView = layout.getChildAt(0);
                if(videoView instanceof LandLayoutVideo){
                    currentVideo = (LandLayoutVideo) videoView;
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // In photo mode the object is a PhotoView, so only the view removal applies.
            if (videoViews != null && object instanceof RelativeLayout) {
                View player = ((RelativeLayout) object).getChildAt(0);
                if (player instanceof LandLayoutVideo) {
                    ((LandLayoutVideo) player).w();
                }
                // Removing the player keeps videoViews limited to pages that are still alive.
                videoViews.remove(player);
            }
        }
    }

    /**
     * Hides whichever of the two buttons is visible and shows the other only once the hide
     * animation ends, so both are never shown at once. If neither is visible, nothing happens.
     */
    public void toggleButtonAnimation() {
        if (getView().getBallButton1().getVisibility() == View.VISIBLE) {
            getView().getBallButton1().hide(new ButtonAnimationLinearlayout.AnimationCallback() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    getView().getBallButton2().show(null);
                }
            });
        } else if (getView().getBallButton2().getVisibility() == View.VISIBLE) {
            getView().getBallButton2().hide(new ButtonAnimationLinearlayout.AnimationCallback() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    getView().getBallButton1().show(null);
                }
            });
        }
    }
}
