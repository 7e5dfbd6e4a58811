/*
 * FrameLayout hosting an ExoPlayer that is built only on the first play(). setVideoUri stores the
 * URI, resets the overlay and calls prepareMedia, which loads the URI into an existing player and
 * routes http URIs through ScVideoCache's proxy. play() starts the spinner, builds the player if
 * needed and plays, and PlayerEventListener hides the overlay once playback is ready.
 */
package com.galnonex.galnonex33.social.ui

import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.galnonex.lib.utils.ViewUtils
import com.galnonex.lib.utils.getAppContext
import com.galnonex.lib.utils.loadImage
import com.galnonex.galnonex33.R
import com.galnonex.galnonex33.social.util.ScVideoCache

class ScPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    /**
     * Null until play() builds it and again after releasePlayer(); every method that uses it
     * checks for null first.
     */
    var player: SimpleExoPlayer? = null
    private var videoUri: Uri? = null
    private var mediaSource: MediaSource? = null
    var onPlayClickedListener: OnPlayClickedListener? = null
    /**
     * When false, detaching from the window keeps the player alive, so the owner must call
     * releasePlayer() itself.
     */
    var releaseOnDetach = true

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_player, this, true)
        // Stage 1 listener; showPlayButton later replaces it with a stage 0 one.
        findViewById<ImageView>(R.id.imageView_play).setOnClickListener(PlayClickListener(this, 1))
        val exoPlayerView = findViewById<StyledPlayerView>(R.id.exoPlayer)
        exoPlayerView.setShowPreviousButton(false)
        exoPlayerView.setShowNextButton(false)
        exoPlayerView.setShowFastForwardButton(false)
        exoPlayerView.setShowRewindButton(false)
        exoPlayerView.setControllerAutoShow(false)
        exoPlayerView.setControllerHideOnTouch(true)
    }

    fun releasePlayer()
    {
        player?.let {
            activePlayers--
            if (it.isPlaying)
                it.stop()
            it.release()
        }
        // Clearing the field makes the next play() build a fresh player.
        player = null
    }

    fun showCover(uri: Uri): ScPlayerView
    {
        val uriString = uri.toString()
        findViewById<ImageView>(R.id.imageView_cover).visibility = View.VISIBLE
        loadImage(
            findViewById<ImageView>(R.id.imageView_cover),
            uriString,
            R.drawable.icon_photo_loading,
            R.drawable.icon_photo_error,
            ImageView.ScaleType.CENTER_INSIDE
        )
        return this
    }

    fun prepareMedia()
    {
        videoUri?.let { videoUri ->
            val videoUriString = videoUri.toString()
            // Any scheme starting with http, including https, counts as remote; everything else is
            // treated as local.
            val isRemote = videoUriString.startsWith("http")
            mediaSource = when {
                isRemote -> {
                    // Source is remote content
                    val proxUrl: String = ScVideoCache.videoProxy.getProxyUrl(videoUri.toString())
                    ProgressiveMediaSource
                        .Factory(DefaultDataSourceFactory(getAppContext()))
                        .createMediaSource(MediaItem.fromUri(proxUrl))
                }
                else -> {
                    // Source is local content
                    null
                }
            }
            // For local URIs the same URI is also loaded into the cover image as a preview.
            if (!isRemote) {
                findViewById<ImageView>(R.id.imageView_cover).visibility = View.VISIBLE
                loadImage(
                    findViewById<ImageView>(R.id.imageView_cover),
                    videoUri.toString(),
                    R.drawable.icon_photo_loading,
                    R.drawable.icon_photo_error,
                    ImageView.ScaleType.CENTER_INSIDE
                )
            }

            player?.let { player ->
                if (mediaSource != null) {
                    player.setMediaSource(mediaSource!!)
                } else {
                    // Local URIs skip the media source and are handed to the player as a plain
                    // MediaItem.
                    player.setMediaItem(MediaItem.fromUri(videoUri))
                }
                // Without a player, before the first play(), nothing is prepared here; play()
                // calls this again after building one.
                player.prepare()
            }
        }
    }

    fun setVideoUri(uri: Uri): ScPlayerView {
        videoUri = uri
        rotateAnimation.cancel()
        pausePlayback()
        findViewById<ImageView>(R.id.imageView_play).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.imageView_progress).visibility = View.GONE
        prepareMedia()
        showPlayButton()
        return this
    }

    fun showPlayButton()
    {
        findViewById<ImageView>(R.id.imageView_play).let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(PlayClickListener(this, 0))
        }
    }

    fun play()
    {
        onPlayClickedListener?.let {
            it.onPlayClicked()
        }
        rotateAnimation.start()
        findViewById<ImageView>(R.id.imageView_progress).visibility = View.VISIBLE
        if (player == null) {
            // The first play builds the player, attaches PlayerEventListener, prepares the stored
            // URI and binds the player to the StyledPlayerView; later plays reuse it.
            findViewById<StyledPlayerView>(R.id.exoPlayer).let { exoPlayerView ->
                activePlayers++
                SimpleExoPlayer.Builder(context).build().also { player ->
                    this.player = player
                    player.addListener(PlayerEventListener(this, player))
                    prepareMedia()
                    exoPlayerView.player = player
                }
            }
        }
        // Starts or resumes playback; the spinner stays until PlayerEventListener sees
        // STATE_READY.
        player?.play()
        findViewById<ImageView>(R.id.imageView_play).visibility = View.GONE
    }

    fun pausePlayback()
    {
        player?.let {
            if (it.isPlaying)
                it.pause()
        }
    }

    override fun onDetachedFromWindow()
    {
        if (releaseOnDetach) {
            releasePlayer()
        }
        // The infinite animation is cancelled on every detach, even when the player is kept.
        rotateAnimation.cancel()
        super.onDetachedFromWindow()
    }

    companion object
    {
        // Shared across all instances; incremented when play() builds a player and decremented on
        // release.
        private var activePlayers = 0
    }

    interface OnPlayClickedListener {
        fun onPlayClicked()
    }

    /**
     * Created on first access and repeated indefinitely; RotationListener applies each value
     * between 0f and 360f to the progress image.
     */
    internal val rotateAnimation by lazy {
        ViewUtils.animateFloat(0f, 360f, 1000, LinearInterpolator(), RotationListener(this)).apply {
            repeatCount = ValueAnimator.INFINITE
        }
    }

}
