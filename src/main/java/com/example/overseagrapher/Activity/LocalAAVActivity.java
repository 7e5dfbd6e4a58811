/*
 * Shows local photos and videos one per page in a ViewPager, using an item list and start index
 * passed in the intent's "DATAS" bundle. initView hands the list, the loaded flag, both positions
 * and the loading hud to the presenter, then attaches the presenter's adapter and a photo page
 * listener and opens the chosen page. initData adds a video page listener and the info and delete
 * click listeners. Pause, resume and rotation reach the presenter's current video player only when
 * the presenter is not in photo mode.
 */
package com.example.overseagrapher.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.example.overseagrapher.Activity.Base.BaseTitleActivity;
import com.example.overseagrapher.Bean.AAVVOEItemBean;
import com.example.overseagrapher.Bean.VOEItemBean;
import com.example.overseagrapher.Presenter.DeleteFileClickListener;
import com.example.overseagrapher.Presenter.LocalMediaInfoClickListener;
import com.example.overseagrapher.Presenter.PhotoPageChangeListener;
import com.example.overseagrapher.Presenter.PlayerPresenter;
import com.example.overseagrapher.Presenter.VideoPageChangeListener;
import com.example.overseagrapher.R;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import mvp.BasePresenter;

import contract.LocalAAVView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//播放媒体文件
public class LocalAAVActivity extends BaseTitleActivity<LocalAAVView, PlayerPresenter> implements LocalAAVView {
    /**
     * Delete button; initData gives it a DeleteFileClickListener through getDeleteView.
     */
    @BindView(value = R.id.activity_lical_iv_deletes)
    public ImageView activity_lical_iv_deletes;
    @BindView(value = R.id.activity_lical_aav_ball_01)
    public ButtonAnimationLinearlayout buttonAnimationLinearlayout;
    /**
     * Pager backed by the presenter's adapter; initView moves it to the requested page.
     */
    @BindView(value = R.id.activity_lical_aav_vp_01)
    public ViewPager viewPager;
    /**
     * Info button; initData gives it a LocalMediaInfoClickListener through getInfoView.
     */
    @BindView(value = R.id.activity_lical_iv_xinxi)
    public ImageView activity_lical_iv_xinxi;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_local_aav;
    }

    @Override
    public void initData() {
        // setOnPageChangeListener keeps its one listener apart from those added with
        // addOnPageChangeListener, so this VideoPageChangeListener and the PhotoPageChangeListener
        // added in initView both receive page events.
        presenter4.getView().getViewPager().setOnPageChangeListener(new VideoPageChangeListener(presenter4));
        presenter4.getView().getInfoView().setOnClickListener(new LocalMediaInfoClickListener(presenter4));
        presenter4.getView().getDeleteView().setOnClickListener(new DeleteFileClickListener(presenter4));
    }

    /**
     * Rebuilds the same title bar as initView, but from the time stamp nested in the event's item;
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitle(AAVVOEItemBean bean) {
        setTitleBar(R.drawable.back_b_icon,
                presenter4.formatTime(bean.getVoeItemBean().getVoeBean().getTimemillis()),
                false,
                R.color.locl_aav_text_color_02,
                0, false, getResources().getString(R.string.albumselect),
                R.color.white, 0);
    }

    @Override
    public void initView() {
        super.initView();
        swipeBackEnabled = false;
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("DATAS");
        ArrayList<VOEItemBean> items = bundle.getParcelableArrayList("DATAS");
        // Bundle getters return false and 0 for missing keys, so a bundle without these extras
        // opens page 0 with the loaded flag off.
        Boolean hasLoaded = bundle.getBoolean("DATAS1");
        // "POSITION" picks the page shown first, while "POSITION1" is only kept as the presenter's
        // currentPosition.
        int pendingPosition = bundle.getInt("POSITION");
        int position = bundle.getInt("POSITION1");
        // An index past the end falls back to the first item: with 3 items and index 3, 3 < 4
        // holds, so page 0 opens. The list must hold at least one item, since get is called right
        // after.
        if (items.size() < pendingPosition + 1) {
            pendingPosition = 0;
        }
        VOEItemBean item = items.get(pendingPosition);
        setTitleBar(R.drawable.back_b_icon,
                presenter4.formatTime(item.getVoeBean().getTimemillis()),
                false,
                R.color.locl_aav_text_color_02,
                0, false, getResources().getString(R.string.albumselect),
                R.color.white, 0);
        presenter4.items = items;
        presenter4.hasLoaded = hasLoaded;
        // Photo mode follows the item shown first and decides whether pause, resume and rotation
        // touch a video player.
        presenter4.isPhotoMode = item.isEmrAlbum();
        presenter4.progressHud = progressHud;
        presenter4.currentPosition = position;
        if (pendingPosition < 0 || pendingPosition + 1 >= presenter4.items.size()) {
            presenter4.pendingPosition = 0;
        }
        presenter4.pendingPosition = pendingPosition;
        // The adapter is an inner class of the presenter, so it is built with presenter4.new, and
        // one the presenter already holds is reused.
        if (presenter4.pagerAdapter == null) {
            presenter4.pagerAdapter = presenter4.new MediaPagerAdapter();
        }
        presenter4.getView().getViewPager().setAdapter(presenter4.pagerAdapter);
        presenter4.getView().getViewPager().addOnPageChangeListener(new PhotoPageChangeListener(presenter4));
        presenter4.getView().getViewPager().setCurrentItem(presenter4.pendingPosition);
    }

    @Override
    public BasePresenter createPresenter() {
        return new PlayerPresenter(this);
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public ImageView getInfoView() {
        return activity_lical_iv_xinxi;
    }

    @Override
    public ImageView getDeleteView() {
        return activity_lical_iv_deletes;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // only a playing video follows the rotation
        if (!presenter4.isPhotoMode && presenter4.isPlaying) {
            GSYBaseVideoPlayer videoPlayer = presenter4.currentVideo;
            if (videoPlayer != null) {
                // The cast requires presenter4.context to be a BaseActivity.
                videoPlayer.onConfigurationChanged((BaseActivity) presenter4.context, newConfig,
                        presenter4.orientationUtils, true, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Media is paused only after the base class teardown has run.
        presenter4.pauseMedia();
    }

    @Override
    public void onPause() {
        super.onPause();
        // In photo mode, or while no video is current, pausing leaves the player alone.
        if (!presenter4.isPhotoMode) {
            GSYVideoView videoPlayer = presenter4.currentVideo;
            if (videoPlayer != null) {
                videoPlayer.onVideoPause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!presenter4.isPhotoMode) {
            GSYVideoView videoPlayer = presenter4.currentVideo;
            if (videoPlayer != null) {
                // Mirrors onPause: only the current video in video mode is resumed.
                videoPlayer.onVideoResume(true);
            }
        }
    }

}
