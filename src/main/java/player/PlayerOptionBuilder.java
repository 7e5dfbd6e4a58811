/*
 * The page fills the public fields, then calls build once per player; build pushes source and
 * display settings, then adds a state listener only when a log target is set and a layout listener
 * only when a size listener is set.
 */
package player;

import android.view.View;
import android.widget.ImageView;

import app.media.Logger2;
import app.media.PlayerFocusListener;
import app.media.SizeListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Settings of one video page, applied to a player by build: source, title, cover and listeners.
 * videoAllCallBack (or videoCallback) hears logOther("onPrepared", url) when playback starts and
 * logBug("onQuitFullscreen", url) when the player leaves full screen; lockClickListener is for a player with a
 * lock button (the stand-in player has none); progressListener hears the player's size when it is laid out.
 */
public class PlayerOptionBuilder {
    public ImageView thumbImageView;
    public boolean isTouchWidget;
    public boolean rotateViewAuto;
    public boolean lockLand;
    public boolean autoFullWithSize;
    public boolean showFullAnimation;
    public boolean needLockFull;
    public boolean cacheWithPlay;
    public boolean showPauseCover;
    public boolean looping;
    public boolean rotateWithSystem;
    public boolean touchGestureEnabled = true;
    public String playTag;
    public String url;
    public String videoTitle;
    public Logger2 videoAllCallBack;
    public Logger2 videoCallback;
    public PlayerFocusListener lockClickListener;
    public SizeListener progressListener;

    public void build(final GSYVideoView player) {
        player.setUp(url, cacheWithPlay, videoTitle);
        player.setLooping(looping);
        if (playTag != null) {
            player.setTag(playTag);
        }
        // Pause cover and thumbnail exist only on GSYBaseVideoPlayer; other GSYVideoView types
        // skip both, and a null thumbImageView leaves the player's own thumbnail.
        if (player instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) player).setShowPauseCover(showPauseCover);
        }
        if (player instanceof GSYBaseVideoPlayer && thumbImageView != null) {
            ((GSYBaseVideoPlayer) player).setThumbImageView(thumbImageView);
        }
        // videoAllCallBack wins when both are set; videoCallback is used only as the fallback.
        final Logger2 events = videoAllCallBack != null ? videoAllCallBack : videoCallback;
        if (events != null) {
            player.addStateListener(new GSYVideoView.StateListener() {
                private boolean prepared;
                // Starts from the t flag at build time, so a player that PlaybackController
                // already turned to landscape counts as full screen.
                private boolean fullscreen = player.t;

                @Override
                public void onStateChanged(GSYVideoView view, int state) {
                    // onPrepared fires once per playback: pausing and resuming return to PLAYING
                    // without logging again, and only STATE_NORMAL rearms it.
                    if (state == GSYVideoView.STATE_PLAYING && !prepared) {
                        prepared = true;
                        events.logOther("onPrepared", url);
                    } else if (state == GSYVideoView.STATE_NORMAL) {
                        prepared = false;
                    }
                    // Leaving full screen is noticed only at the next state change: with t true at
                    // build, clearing t and then pausing logs onQuitFullscreen once, after which
                    // fullscreen is false.
                    if (fullscreen && !view.t) {
                        events.logBug("onQuitFullscreen", url);
                    }
                    fullscreen = view.t;
                }
            });
        }
        // Gets the new left, top, right and bottom only; the old bounds are dropped, so the
        // listener cannot tell whether the size changed.
        if (progressListener != null) {
            player.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    progressListener.onLayoutChanged(left, top, right, bottom);
                }
            });
        }
    }
}
