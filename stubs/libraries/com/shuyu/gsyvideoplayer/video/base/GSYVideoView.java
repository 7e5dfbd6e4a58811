// Stand-in for GSYVideoPlayer (not served by the registry here): the base video view. A real
// FrameLayout holding a render view and the playback state (url, title, state, position, mute,
// state listeners). Playback is handed to ExoPlayer 2.14 (SimpleExoPlayer), so media its core
// module reads (progressive files over http(s) or from disk) really plays; streams it has no module
// for here (e.g. rtsp) end in STATE_ERROR. The short obfuscated method names are the ones the app calls:
// a() = pause, u(boolean) = resume, w() = release, D() = start playing from the start,
// F() = start or resume; the public field t is true while the player is shown full screen.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.shuyu.gsyvideoplayer.b;
import com.shuyu.gsyvideoplayer.render.view.a_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GSYVideoView extends FrameLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_COMPLETE = 5;
    public static final int STATE_ERROR = 6;

    /** Told every time the player's state changes. */
    public interface StateListener {
        void onStateChanged(GSYVideoView player, int state);
    }

    /** True while this player is shown full screen. */
    public boolean t;

    /** Whether the player was created as the full-screen copy (constructor flag). */
    protected boolean fullFlag;
    protected FrameLayout renderContainer;
    protected a_2 renderView;

    protected String originUrl;
    protected String url;
    protected String title;
    protected boolean cacheWithPlay;
    protected boolean looping;
    protected int currentState = STATE_NORMAL;

    private SimpleExoPlayer exoPlayer;
    private long pausedPosition;
    private int videoWidth;
    private int videoHeight;
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();

    private final Player.Listener exoListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            if (currentState == STATE_PAUSE || exoPlayer == null) {
                return;
            }
            if (playbackState == Player.STATE_BUFFERING) {
                setState(STATE_BUFFERING);
            } else if (playbackState == Player.STATE_READY) {
                setState(exoPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSE);
            } else if (playbackState == Player.STATE_ENDED) {
                pausedPosition = 0;
                setState(STATE_COMPLETE);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            setState(STATE_ERROR);
        }

        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            videoWidth = videoSize.width;
            videoHeight = videoSize.height;
            renderView.setVideoSize(videoWidth, videoHeight);
        }
    };

    public GSYVideoView(Context context) {
        this(context, Boolean.FALSE);
    }

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        this.fullFlag = fullFlag != null && fullFlag;
        initRender(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRender(context);
    }

    private void initRender(Context context) {
        renderContainer = new FrameLayout(context);
        addView(renderContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        renderView = new a_2(context);
        renderContainer.addView(renderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Sets what to play. With cacheWithPlay a remote url is played through the caching proxy.
     * A player that was playing another url is released first.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (exoPlayer != null && !TextUtils.equals(url, originUrl)) {
            w();
        }
        this.originUrl = url;
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        return true;
    }

    /** Starts playing the url set by setUp from its start (startPlayLogic). */
    public void D() {
        if (TextUtils.isEmpty(originUrl)) {
            setState(STATE_ERROR);
            return;
        }
        releasePlayer();
        url = originUrl;
        if (cacheWithPlay && originUrl.startsWith("http")) {
            url = b.m().getCachingUrl(getContext(), originUrl);
        }
        pausedPosition = 0;
        exoPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        exoPlayer.addListener(exoListener);
        exoPlayer.setVideoTextureView(renderView);
        exoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        exoPlayer.setVolume(b.m().isNeedMute() ? 0f : 1f);
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.prepare();
        b.m().setCurrent(this);
        setState(STATE_PREPARING);
    }

    /** Starts playback when idle, finished or failed; resumes it when paused. */
    public void F() {
        switch (currentState) {
            case STATE_PREPARING:
            case STATE_PLAYING:
            case STATE_BUFFERING:
                break;
            case STATE_PAUSE:
                if (exoPlayer != null) {
                    onVideoResume(false);
                } else {
                    D();
                }
                break;
            default:
                D();
                break;
        }
    }

    /** Pauses playback and remembers the position. */
    public void onVideoPause() {
        if (exoPlayer == null) {
            return;
        }
        if (currentState == STATE_PLAYING || currentState == STATE_BUFFERING
                || currentState == STATE_PREPARING) {
            pausedPosition = exoPlayer.getCurrentPosition();
            exoPlayer.pause();
            setState(STATE_PAUSE);
        }
    }

    /** Same as onVideoPause(). */
    public void a() {
        onVideoPause();
    }

    /** Resumes a paused player; with seek it first returns to the position where it paused. */
    public void onVideoResume(boolean seek) {
        if (exoPlayer == null || currentState != STATE_PAUSE) {
            return;
        }
        if (seek && pausedPosition > 0) {
            exoPlayer.seekTo(pausedPosition);
        }
        b.m().setCurrent(this);
        exoPlayer.play();
        setState(exoPlayer.getPlaybackState() == Player.STATE_READY ? STATE_PLAYING : STATE_BUFFERING);
    }

    /** Same as onVideoResume(seek). */
    public void u(boolean seek) {
        onVideoResume(seek);
    }

    /** Stops playback and frees the decoder; D() can play again afterwards. */
    public void w() {
        releasePlayer();
        pausedPosition = 0;
        b.m().clearCurrent(this);
        setState(STATE_NORMAL);
    }

    public void seekTo(long positionMs) {
        if (exoPlayer != null) {
            exoPlayer.seekTo(positionMs);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (exoPlayer != null) {
            exoPlayer.setRepeatMode(looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        }
    }

    /** Volume 0 when muted, full otherwise; the manager calls this on the playing player. */
    public void applyMute(boolean mute) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(mute ? 0f : 1f);
        }
    }

    /** Duration in ms, or -1 while it is not known. */
    public long getDuration() {
        if (exoPlayer == null) {
            return -1;
        }
        long duration = exoPlayer.getDuration();
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    public long getCurrentPositionWhenPlaying() {
        if (exoPlayer == null) {
            return pausedPosition;
        }
        return exoPlayer.getCurrentPosition();
    }

    /** Width of the decoded video, 0 until the first frame size is reported. */
    public int getCurrentVideoWidth() {
        return videoWidth;
    }

    public int getCurrentVideoHeight() {
        return videoHeight;
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getUrl() {
        return originUrl;
    }

    public String getTitle() {
        return title;
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    protected void setState(int state) {
        currentState = state;
        onStateChanged(state);
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(this, state);
        }
    }

    /** Hook for subclasses that show controls; called before the listeners. */
    protected void onStateChanged(int state) {
        setKeepScreenOn(state == STATE_PLAYING || state == STATE_BUFFERING);
    }

    private void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.removeListener(exoListener);
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
