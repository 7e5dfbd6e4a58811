/*
 * Drives a ViewPager of local media for a LocalAAVView. The adapter builds each page from items: a
 * zoomable image when isPhotoMode is set, a video player otherwise, and it posts an event for
 * every page it builds. setPrimaryItem records the shown page's player in currentVideo, which
 * pauseMedia acts on, and destroyItem calls w() on a video page's player as it leaves.
 * setupVideoPlayer configures each player for a local file. isPhotoMode is read on each call, so
 * it must not change while pages exist: a PhotoView page seen with the flag off fails the
 * RelativeLayout cast in setPrimaryItem.
 */
package com.example.overseagrapher.Presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Bean.AAVVOEItemBean;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;
import com.example.overseagrapher.View.PhotoView;
import com.example.overseagrapher.View.svprogresshud.SVProgressHUD;

import org.greenrobot.eventbus.EventBus;

import player.PlayerOptionBuilder;
import contract.LocalAAVView;
import mvp.BasePresenter;
import player.PlayerOption;
import player.PlaybackController;

import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 媒体页面展示Presenter
 * 支持视频播放、图片缩放等功能
 */
public class PlayerPresenter extends BasePresenter<LocalAAVView> {
    
    public MediaPagerAdapter pagerAdapter; // 页面适配器
    public boolean isPlaying;         // 是否正在播放
    /**
     * Set in this class only by setPrimaryItem, so it is null until the pager has shown a video
     * page.
     */
    public LandLayoutVideo currentVideo; // 当前视频
    public boolean hasLoaded = false;
    public boolean isPhotoMode;          // 是否为图片模式
    public int currentPosition;
    public int pendingPosition;
    public int lastPosition;
    public boolean hasPrepared = false;
    public boolean hasError = false;
    public Context context;               // 上下文
    public List<VOEItemBean> items;       // 媒体列表
    /**
     * Replaced by every video page instantiateItem builds, so with neighbours preloaded it may
     * belong to a page other than the shown one.
     */
    public PlaybackController orientationUtils;
    public View emptyView;
    public SVProgressHUD progressHud;    // 进度提示
    public boolean isLocked = false;

    public PlayerPresenter(Context context) {
        this.context = context;
    }

    /**
     * 暂停媒体播放
     */
    public void pauseMedia() {
        if (isPhotoMode) {
            return;
        }
        // w() runs only when isPlaying is set and currentVideo is non-null; the controller below
        // is released either way.
        if (isPlaying && currentVideo != null) {
            currentVideo.w();
        }
        if (orientationUtils != null) {
            orientationUtils.release();
        }
    }

    /**
     * 格式化时间显示
     * @param timestamp 时间戳，为0时使用当前时间
     * @return 格式化后的时间字符串
     */
    public String formatTime(long timestamp) {
        // Zero means now; with Locale.ENGLISH a time of 14:05 starts the text as "02:05PM",
        // followed by day/month/year.
        long time = (timestamp == 0) ? System.currentTimeMillis() : timestamp;
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mma dd/MM/yyyy", Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * 媒体页面适配器
     * 支持视频和图片两种模式
     */
    public class MediaPagerAdapter extends PagerAdapter {
        
        @Override
        public int getCount() {
            // A null list gives zero pages rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its root view, as returned by instantiateItem.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            VOEItemBean item = (VOEItemBean) items.get(position);
            View view;
            AAVVOEItemBean event = new AAVVOEItemBean(item);
            // Posted for each page built, which includes neighbours the pager creates ahead of
            // being shown, not only the visible one.
            EventBus.getDefault().post(event);
            if (isPhotoMode) {
                // 图片模式
                view = (View) new PhotoView(container.getContext());
                String imagePath = item.getVoeBean().getAlbumUrl();
                File imageFile = new File(imagePath);
                // The album URL is used as a local file path for Glide.
                Glide.with(context).load(imageFile).into((ImageView) view);

                ((PhotoView) view).setCallZoomInterface(new LocalPhotoViewListener(this));
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                // 视频模式
                RelativeLayout layout = new RelativeLayout(context);
                view = layout;
                
                LandLayoutVideo videoPlayer = new LandLayoutVideo(container.getContext(), Boolean.FALSE);
                
                String videoPath = item.getVoeBean().getVideoUrl();
                File videoFile = new File(videoPath);
                
                orientationUtils = new PlaybackController((BaseActivity) context, videoPlayer);
                com.shuyu.gsyvideoplayer.b proxy = com.shuyu.gsyvideoplayer.b.m();
                ArrayList<PlayerOption> options = new ArrayList<>();
                options.add(new PlayerOption(1, "protocol_whitelist", "file"));
                // A one-option list setting protocol_whitelist to file is stored in f of the
                // object returned by m(), replacing what it held, each time a video page is built.
                proxy.f = options;
                
                orientationUtils.setEnabled(true);
                // 8 is View.GONE: the title and back button are hidden.
                videoPlayer.getTitleTextView().setVisibility(8);
                videoPlayer.getBackButton().setVisibility(8);
                
                try {
                    setupVideoPlayer(PlayerPresenter.this, videoPlayer, videoFile);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The player is the layout's first child, which setPrimaryItem and destroyItem
                // read with getChildAt(0).
                layout.addView(videoPlayer, params);
            }
            return view;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);
            if (!isPhotoMode) {
                // In video mode every page is the RelativeLayout built above, so the cast holds.
                RelativeLayout layout = (RelativeLayout) object;
                View video = layout.getChildAt(0);
                if (video instanceof LandLayoutVideo) {
                    currentVideo = (LandLayoutVideo) video;
                }
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // The instanceof checks let photo pages through with only the removal.
            if (object instanceof RelativeLayout && ((RelativeLayout) object).getChildAt(0) instanceof LandLayoutVideo) {
                ((LandLayoutVideo) ((RelativeLayout) object).getChildAt(0)).w();
            }
        }
    }
    
    /**
     * 设置视频播放器
     * @param presenter 所属Presenter
     * @param videoPlayer 视频播放器
     * @param videoFile 视频文件
     */
    public static void setupVideoPlayer(PlayerPresenter presenter, LandLayoutVideo videoPlayer, File videoFile) throws MalformedURLException {
        PlayerOptionBuilder config = new PlayerOptionBuilder();
        ImageView coverView = new ImageView(presenter.context);
        // The cover image is loaded by Glide from the same file URL used as the player's url
        // below.
        Glide.with(presenter.context).load(videoFile.toURL().toString()).into(coverView);
        
        config.thumbImageView = coverView;
        config.isTouchWidget = true;
        config.rotateViewAuto = false;
        config.lockLand = false;
        config.autoFullWithSize = true;
        config.showFullAnimation = false;
        config.needLockFull = true;
        config.url = videoFile.toURL().toString();
        config.cacheWithPlay = false;
        config.videoTitle = videoFile.getName();
        
        config.videoAllCallBack = new PlayerEventListener(presenter);
        config.lockClickListener = new FocusToggleListener(presenter);
        config.progressListener = new NoOpPlayerListener(presenter);
        
        // build applies the collected settings to the player; the fullscreen listener is set after
        // it, so the setOnClickListener call below replaces any listener already on that button.
        config.build(videoPlayer);
        
        // 设置全屏按钮
        videoPlayer.getFullscreenButton().setOnClickListener(new LandscapeClickListener(presenter, videoPlayer));
    }

}
