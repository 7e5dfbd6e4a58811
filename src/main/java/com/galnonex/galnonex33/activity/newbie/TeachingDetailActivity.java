/*
 * Shows one teaching entry, passed in as the extra "intent_key0", with its title, description and
 * a video player. initView fills the text and wires the player's back button. onStart then builds
 * a PlaybackController and configures the player from the entry's URL, and onPause, onResume and
 * onDestroy forward lifecycle events to the player and controller. When the extra is missing
 * nothing is set up, so each later step checks its field for null first.
 */
package com.galnonex.galnonex33.activity.newbie;

import android.text.TextUtils;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.galnonex.lib.utils.ClickHandler;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.bean.TeachingBean;

import player.PlaybackController;
import player.PlayerOptionBuilder;

import teaching.FullscreenClickListener;
import teaching.PlayerListener;
import teaching.VideoStateCallback;

public class TeachingDetailActivity extends ScBaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public StandardGSYVideoPlayer player;
    public TeachingBean teachingBean;
    public PlaybackController videoHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teaching_detail;
    }

    @Override
    public void initView() {
        teachingBean = (TeachingBean) getExtra("intent_key0");
        // Returning here leaves player null, and the null checks in onPause, onResume and onStart
        // rely on that.
        if (teachingBean == null) return;
        setTextById(R.id.textView_title, teachingBean.getDeviceTitle());
        setTextById(R.id.textView_detail, teachingBean.getDeviceDesc());
        player = findViewById(R.id.player);
        ViewUtils.applyStatusBarMargin(player);
        player.getBackButton().setOnClickListener(new ClickHandler(this));
        player.getTitleTextView().setText(teachingBean.getDeviceTitle());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoHelper stays null when onStart returned early, so there is nothing to release in
        // that case.
        if (videoHelper != null) videoHelper.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // player is null only when initView returned before looking it up.
        if (player != null) player.a();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) player.u(true);
    }

    @Override
    public void onClicked(View v) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the PlaybackController and the
        // options are built only on the first run; later returns resume via onResume.
        if (teachingBean == null) return;
        if (videoHelper != null) return;
        String videoUrl = teachingBean.getDeviceUrl();
        // An empty or missing URL leaves videoHelper null, so the next onStart runs these checks
        // again with the same bean.
        if (TextUtils.isEmpty(videoUrl)) return;
        videoHelper = new PlaybackController(this, player);
        // Turning stays off until the video is prepared (VideoStateCallback); playback is started
        // explicitly by the call at the end of this method.
        videoHelper.setEnabled(false);
        // The options are only collected on this builder; they reach the player when build(player)
        // runs below.
        PlayerOptionBuilder optionBuilder = new PlayerOptionBuilder();
        optionBuilder.cacheWithPlay = true;
        optionBuilder.isTouchWidget = false;
        optionBuilder.rotateViewAuto = false;
        optionBuilder.lockLand = true;
        optionBuilder.showFullAnimation = false;
        optionBuilder.needLockFull = true;
        optionBuilder.url = videoUrl;
        player.setShowPauseCover(true);
        optionBuilder.videoTitle = "新手教学";
        // Both the state callback and the lock listener receive this activity, so they can reach
        // its player and videoHelper fields.
        optionBuilder.videoAllCallBack = new VideoStateCallback(this);
        optionBuilder.lockClickListener = new PlayerListener(this);
        optionBuilder.build(player);
        player.getFullscreenButton().setOnClickListener(new FullscreenClickListener(this));
        player.F();

    }
}
