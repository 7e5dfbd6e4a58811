// Stand-in for GSYVideoPlayer (not served by the registry here): the shared video manager, kept
// under the obfuscated name the app calls (b.m() = the instance). It holds the player option list,
// the mute flag, the one player that currently plays (starting another pauses it), and the
// play-while-caching proxy (AndroidVideoCache stand-in) whose cache a(...) clears.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;

public class b {

    private static final b INSTANCE = new b();

    /**
     * Player option models (category, name, value) set by the app before a player is built. They
     * are decoder options for an ffmpeg-based engine; the ExoPlayer-backed players here keep them
     * for reference only.
     */
    public List<?> f;

    private boolean needMute;
    private WeakReference<GSYVideoView> current = new WeakReference<>(null);
    private HttpProxyCacheServer proxy;

    /** Cache file names: MD5 of the URL, shared by the proxy and by a(...). */
    private final FileNameGenerator names = url -> md5(url);

    /** The shared instance. */
    public static b m() {
        return INSTANCE;
    }

    /** Sets whether players play muted and applies it to the player that is playing now. */
    public void j(boolean mute) {
        needMute = mute;
        GSYVideoView player = current.get();
        if (player != null) {
            player.applyMute(mute);
        }
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /**
     * Clears the play-while-caching cache. A null cacheDir means the default cache directory; a
     * null url deletes every cached file there, otherwise only that URL's file.
     */
    public void a(Context context, File cacheDir, String url) {
        File dir = cacheDir != null ? cacheDir : defaultCacheDir(context);
        if (url != null) {
            File file = new File(dir, names.generate(url));
            if (file.exists()) {
                file.delete();
            }
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /** Makes player the one that plays; a different player that was playing is paused. */
    public void setCurrent(GSYVideoView player) {
        GSYVideoView previous = current.get();
        if (previous != null && previous != player) {
            previous.onVideoPause();
        }
        current = new WeakReference<>(player);
    }

    /** Forgets player if it is the current one (called when it is released). */
    public void clearCurrent(GSYVideoView player) {
        if (current.get() == player) {
            current = new WeakReference<>(null);
        }
    }

    public GSYVideoView getCurrent() {
        return current.get();
    }

    /** The URL to hand the decoder for a remote url played with caching on. */
    public synchronized String getCachingUrl(Context context, String url) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer.Builder(context.getApplicationContext())
                    .cacheDirectory(defaultCacheDir(context))
                    .fileNameGenerator(names)
                    .build();
        }
        return proxy.getProxyUrl(url);
    }

    private static File defaultCacheDir(Context context) {
        return new File(context.getApplicationContext().getCacheDir(), "video-cache");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
