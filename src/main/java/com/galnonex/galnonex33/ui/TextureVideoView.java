package com.galnonex.galnonex33.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video on a TextureView with a MediaPlayer (the welcome screen's looping video). The
 * caller resets the player, sets the data source on {@link #mediaPlayer}, marks
 * {@link #isDataSourceSet} and calls {@link #prepareVideo()}; {@link #play()} starts playback as
 * soon as both the player is prepared and the surface is available.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final String TAG = "TextureVideoView";

    public MediaPlayer mediaPlayer;

    public boolean isDataSourceSet;

    private boolean isPrepared;
    private boolean playRequested;
    private boolean looping;
    private Surface surface;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
        mediaPlayer = new MediaPlayer();
    }

    /**
     * Returns the player to its idle state, so a new data source can be set.
     */
    public void resetPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        isDataSourceSet = false;
        isPrepared = false;
    }

    /**
     * Prepares the data source asynchronously; playback starts when it is ready if play() was
     * called.
     */
    public void prepareVideo() {
        if (!isDataSourceSet) {
            return;
        }
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            startIfReady();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.d(TAG, "playback error " + what + "/" + extra);
            return true;
        });
        try {
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Log.d(TAG, "prepare failed: " + e.getMessage());
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void play() {
        playRequested = true;
        startIfReady();
    }

    public void pause() {
        playRequested = false;
        if (isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    private void startIfReady() {
        if (playRequested && isPrepared && surface != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        mediaPlayer.setSurface(surface);
        startIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
