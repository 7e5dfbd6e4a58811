/*
 * Pages through a list of SD card media items passed in the intent, with info, download, delete
 * and cancel controls. initData reads the items, start index and a boolean from the "DATAS"
 * bundle, copies them into OnlineAAVPresenter with the progress HUD and download DAO helper, and
 * attaches the presenter's pager adapter and listeners. From then on the presenter drives the
 * screen through the view getters this class implements. Download progress arrives as
 * DownloadRateBean EventBus events on the main thread, which update the bar, text, animation and
 * download table according to each event's tag. Lifecycle callbacks reach the presenter's current
 * and stored video players.
 */
package com.example.overseagrapher.Activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.example.overseagrapher.Activity.Base.BaseWifiActivity;
import com.example.overseagrapher.Activity.Base.BaseWifiAndTitleActivity;
import com.example.overseagrapher.Bean.DownloadInfo;
import com.example.overseagrapher.Bean.EventBusBean.DownloadRateBean;
import com.example.overseagrapher.Bean.SdCardMultiItemEntity;
import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.Presenter.ControlClickListener;
import com.example.overseagrapher.Presenter.DeleteClickListener;
import com.example.overseagrapher.Presenter.DownloadClickListener;
import com.example.overseagrapher.Presenter.MediaInfoClickListener;
import com.example.overseagrapher.Presenter.OnlineAAVAnimationListenerAlt;
import com.example.overseagrapher.Presenter.OnlineAAVPresenter;
import com.example.overseagrapher.Presenter.PagerChangeListener;
import com.example.overseagrapher.Presenter.ToggleClickListener;
import com.example.overseagrapher.R;
import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;
import com.example.overseagrapher.View.ButtonAnimationLinearlayout;
import com.example.overseagrapher.View.HackyViewPager;
import com.shuyu.gsyvideoplayer.b;

import com.example.overseagrapher.Utils.ScreenHelper;

import mvp.BasePresenter;

import contract.OnlineAAVView;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineAAVActivity extends BaseWifiAndTitleActivity<OnlineAAVView, OnlineAAVPresenter> implements OnlineAAVView, BaseWifiActivity.WifiStateListener {

    @BindView(R.id.activity_online_aav_include_01)
    public ConstraintLayout titleConstraintLayout;
    @BindView(R.id.activity_online_aav_vp_01)
    public HackyViewPager activity_online_aav_vp_01;
    @BindView(R.id.activity_online_aav_ball_01)
    public ButtonAnimationLinearlayout activity_online_aav_ball_01;
    @BindView(R.id.activity_online_iv_xinxi)
    public ImageView activity_online_iv_xinxi;
    @BindView(R.id.activity_online_iv_download)
    public ImageView activity_online_iv_download;
    @BindView(R.id.activity_online_iv_deletes)
    public ImageView activity_online_iv_deletes;
    @BindView(R.id.activity_online_aav_ball_02)
    public ButtonAnimationLinearlayout activity_online_aav_ball_02;
    @BindView(R.id.activity_online_pb_01)
    public ProgressBar activity_online_pb_01;
    @BindView(R.id.activity_online_tv_download)
    public TextView activity_online_tv_download;
    @BindView(R.id.activity_online_tv_cancel)
    public TextView activity_online_tv_cancel;

    /**
     * Start page index, read from bundle key "DATAS1" and reset to DEFAULT_INDEX when it lies past
     * the last item.
     */
    public int position;
    public List<SdCardMultiItemEntity> items;
    /**
     * Read from bundle key "DATAS2" and passed to the presenter as photoMode; when false, initData
     * also calls b.m().a(...).
     */
    public boolean autoPlay;
    public final static int DEFAULT_INDEX = 0x00;


    @Override
    public HackyViewPager getViewPager() {
        return activity_online_aav_vp_01;
    }

    @Override
    public BasePresenter createPresenter() {
        return new OnlineAAVPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_online_aav;
    }

    @Override
    public void initData() {
        // All three values share one bundle stored under the extra "DATAS". Without it, items
        // stays null and the activity finishes below.
        Bundle bundle = getIntent().getBundleExtra("DATAS");
        if (bundle != null) {
            items = bundle.getParcelableArrayList("DATAS");
            position = bundle.getInt("DATAS1");
            autoPlay = bundle.getBoolean("DATAS2");
        }
        // Finishing and returning here keeps an empty or missing list from reaching
        // items.get(position) further down, which would throw.
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        // Clamps an index past the end, e.g. 5 items with position 7 gives 7 > 4, so the pager
        // starts at index 0.
        if (position > items.size() - 1) {
            position = DEFAULT_INDEX;
        }
        // The presenter receives the data, HUD and download helper before the adapter and
        // listeners below are created from it.
        presenter3.items = items;
        presenter3.position = position;
        presenter3.photoMode = autoPlay;
        presenter3.progressHud = progressHud;
        presenter3.downloadDaoHelper = downloadDaoHelper;
        // An adapter already on the presenter is kept, so a repeated initData does not rebuild it.
        if (presenter3.pagerAdapter == null) {
            presenter3.pagerAdapter = presenter3.new SamplePagerAdapter();
        }
        if (!presenter3.photoMode) {
            b.m().a(presenter3.activity, null, null);
        }
        presenter3.getView().getViewPager().setAdapter(presenter3.pagerAdapter);
        presenter3.getView().getViewPager().addOnPageChangeListener(new PagerChangeListener(presenter3));
        // Current item, its media info and its file name are all taken from the clamped position,
        // so they match the page the pager is moved to next.
        presenter3.currentItem = presenter3.items.get(presenter3.position);
        presenter3.currentInfo = presenter3.currentItem.getMediaDataInfo();
        presenter3.currentFileName = presenter3.items.get(presenter3.position).getFileName();
        presenter3.getView().getViewPager().setCurrentItem(presenter3.position);
        ((OnlineAAVActivity) presenter3.activity).setTitleText(presenter3.getTitle(presenter3.currentFileName));
        presenter3.getView().getInfoButton().setOnClickListener(new MediaInfoClickListener(presenter3));
        presenter3.getView().getDownload().setOnClickListener(new DownloadClickListener(presenter3));
        presenter3.getView().getDeleteButton().setOnClickListener(new DeleteClickListener(presenter3));
        presenter3.getView().getViewPager().setOnClickListener(new ToggleClickListener(presenter3));
    }

    @Override
    public ImageView getDeleteButton() {
        return activity_online_iv_deletes;
    }

    @Override
    public void initView() {
        super.initView();
        // Turns off the base class's swipe-back flag for this screen.
        swipeBackEnabled = false;
        ScreenHelper helper = sessionManager;
        int black = R.color.black;
        // Throws NullPointerException before any window change if sessionManager is null.
        Objects.requireNonNull(helper);
        // Draw the content below the status bar
        if (Build.VERSION.SDK_INT <= 21) {
            Window window = getWindow();
            window.addFlags(67108864);
            // The first child of the content frame is the inflated layout; both branches adjust it
            // so the page sits below the status bar.
            View content = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            int statusBarHeight = helper.getStatusBarHeight(this);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            // Any earlier bar view tagged "statusBarView" is removed first, so repeated initView
            // calls leave only one bar in the decor view.
            View oldStatusBar = decorView.findViewWithTag("statusBarView");
            if (oldStatusBar != null) {
                decorView.removeView(oldStatusBar);
            }
            ViewGroup newDecorView = (ViewGroup) getWindow().getDecorView();
            View statusBar = new View(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, statusBarHeight);
            params.gravity = 48;
            statusBar.setLayoutParams(params);
            statusBar.setBackgroundColor(ContextCompat.getColor(this, black));
            statusBar.setTag("statusBarView");
            newDecorView.addView(statusBar);
            // The "marginAdded" tag keeps the margin from growing on repeat calls: with a 24 px
            // status bar, a second pass without the tag would give 48 px. The cast assumes the
            // content's layout params are FrameLayout.LayoutParams and throws ClassCastException
            // otherwise.
            if (content != null && !"marginAdded".equals(content.getTag())) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content.getLayoutParams();
                layoutParams.topMargin += statusBarHeight;
                content.setLayoutParams(layoutParams);
                content.setTag("marginAdded");
            }
            if (content != null) {
                ViewCompat.setFitsSystemWindows(content, false);
            }
            // Only when a view with id "action_bar" exists, and the actionBarSize attribute
            // resolves, is the content frame padded down by that height; otherwise no padding is
            // added.
            if (findViewById(getResources().getIdentifier("action_bar", "id", getPackageName())) != null) {
                TypedValue value = new TypedValue();
                if (getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data,
                            getResources().getDisplayMetrics());
                    ((ViewGroup) getWindow().findViewById(android.R.id.content))
                            .setPadding(0, actionBarHeight, 0, 0);
                }
            }
        } else {
            Window window = getWindow();
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(67108864);
            window.setStatusBarColor(0);
            window.getDecorView().setSystemUiVisibility(1280);
            // In this branch the status bar height becomes top padding on the content instead of a
            // margin, and insets are requested again after fitsSystemWindows is turned off.
            View content = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
            if (content != null) {
                ViewCompat.setFitsSystemWindows(content, false);
                content.setPadding(0, helper.getStatusBarHeight(this), 0, 0);
                ViewCompat.requestApplyInsets(content);
            }
        }
    }

    /**
     * A null or empty text changes nothing; any other text updates the title bar with the white
     * back icon.
     */
    public void setTitleText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        updateTitleBar(R.drawable.back_w, text, false, 0, 0, false, "", 0, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only acts when the presenter has a current video player; otherwise pausing passes
        // through unchanged.
        if (presenter3.currentVideo != null) {
            presenter3.currentVideo.a();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same null guard as onPause, so resuming without a current video player does nothing
        // extra.
        if (presenter3.currentVideo != null) {
            presenter3.currentVideo.u(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Walks every stored player and skips null entries; orientationUtils is released only when
        // the presenter has one.
        if (presenter3.videoViews != null && !presenter3.videoViews.isEmpty()) {
            for (int i = 0; i < presenter3.videoViews.size(); i++) {
                LandLayoutVideo gsyVideoPlayer = presenter3.videoViews.get(i);
                if (gsyVideoPlayer != null)
                    gsyVideoPlayer.w();
                if (presenter3.orientationUtils != null) {
                    presenter3.orientationUtils.release();
                }
            }
        }
    }

    @Override
    public void onWifiDisconnected() {
        // Unlike MyDeviceActivity, there is no AppState.isActive check here, only whether this
        // activity is on top of the stack.
        if (activityStack.isTopActivity(this)) {
            IosSureDialog.getInstance().setResIds(R.string.permissionalerttitlre, R.string.dialogwifidisconnect, R.string.dialogconfirm, new IosSureDialog.IosSureDialogCallback() {
                @Override
                public void onConfirm(IosSureDialog type) {
                    activityStack.finishAll();
                }
            }).show(getSupportFragmentManager());
        }
    }

    @Override
    public void onWifiConnected(String name) {
    }

    @Override
    public void onPasswordError() {
    }

    @Override
    public ImageView getInfoButton() {
        return activity_online_iv_xinxi;
    }

    @Override
    public ImageView getDownload() {
        return activity_online_iv_download;
    }

    @Override
    public ButtonAnimationLinearlayout getBallButton1() {
        return activity_online_aav_ball_01;
    }

    @Override
    public ButtonAnimationLinearlayout getBallButton2() {
        return activity_online_aav_ball_02;
    }

    @Override
    public ProgressBar getProgressBar() {
        return activity_online_pb_01;
    }

    @Override
    public TextView getDownloadText() {
        return activity_online_tv_download;
    }

    @Override
    public TextView getCancelText() {
        return activity_online_tv_cancel;
    }


    /**
     * Delivered on the main thread, so the view updates below can run directly. Every non-null
     * event is stored as the presenter's downloadRate before its tag is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dispatchDownloadRate(DownloadRateBean data) {
        if (data == null) {
            return;
        }
        presenter3.downloadRate = data;
        int progress = presenter3.getProgressPercent(data);
        // Tag -1 stops the download and removes its row, 1 only saves a row for the URL, 2 and 3
        // show the progress as the downloading string followed by e.g. "42%", and 4 fills the bar,
        // shows the complete text, animates the second ball and removes the row. Other tags change
        // no view.
        switch (data.getTag()) {
            case -1:
                presenter3.stopDownload(data);
                presenter3.downloadDaoHelper.deleteByUrl(data.getDownloadUrl());
                break;
            case 1:
                //just add value to download table
                presenter3.downloadDaoHelper.save(new DownloadInfo(data.getDownloadUrl()));
                break;
            case 2:
                presenter3.getView().getProgressBar().setProgress(progress);
                presenter3.getView().getDownloadText().setText(new StringBuffer(presenter3.activity.getStringById(R.string.onlinedownloaddownloading)).append(progress).append("%").toString());
                break;
            case 3:
                presenter3.getView().getProgressBar().setProgress(progress);
                presenter3.getView().getDownloadText().setText(new StringBuffer(presenter3.activity.getStringById(R.string.onlinedownloaddownloading)).append(progress).append("%").toString());
                break;
            case 4:
                presenter3.getView().getProgressBar().setProgress(presenter3.getProgressPercent(data));
                presenter3.getView().getDownloadText().setText(presenter3.activity.getStringById(R.string.onlinedownloadcomplete));
                presenter3.getView().getBallButton2().playAnimation(new OnlineAAVAnimationListenerAlt(presenter3));
                presenter3.downloadDaoHelper.deleteByUrl(data.getDownloadUrl());
                break;
        }
        // Runs for every event, whatever its tag, and each time installs a new
        // ControlClickListener in place of the previous one on the cancel text.
        presenter3.getView().getCancelText().setOnClickListener(new ControlClickListener(presenter3));
    }
}
