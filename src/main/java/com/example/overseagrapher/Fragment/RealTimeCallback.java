/*
 * Turns player events for the live-view fragment into changes to its orientation helper, its
 * player title and its needsRelease flag, and passes logBug and logJson on to the fragment's
 * playerCallback when one is set.
 */
package com.example.overseagrapher.Fragment;

import app.media.NoOpLogger;

public class RealTimeCallback extends NoOpLogger {
    public final RealTimeFragment fragment;

    public RealTimeCallback(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void logBug(String message, Object... args) {
        com.shuyu.gsyvideoplayer.b.m().j(true);
        if (fragment.orientationHelper != null) {
            // The helper is stopped before the event is passed on, and only when it exists.
            fragment.orientationHelper.stop();
        }
        if (fragment.playerCallback != null) {
            fragment.playerCallback.logBug(message, args);
        }
    }

    @Override
    public void logQuiet(final String message, final Object... args) {
        fragment.needsRelease = true;
        fragment.orientationHelper.setControlsVisible(true);
    }

    @Override
    public void logOther(final String message, final Object... args) {
        if (!fragment.fragment_realtime_scv.t) {
            com.shuyu.gsyvideoplayer.b.m().j(true);
        }
        fragment.orientationHelper.setControlsVisible(true);
    }

    @Override
    public void logJson(final String videoType, final Object... args) {
        com.shuyu.gsyvideoplayer.b.m().j(false);
        // args needs at least one element and the first must be a String, or the index or the cast
        // throws; its text becomes the player title.
        String url = (String) args[0];
        fragment.fragment_realtime_scv.getCurrentPlayer().getTitleTextView().setText(url);
        if (fragment.playerCallback != null) {
            fragment.playerCallback.logJson(videoType, args);
        }
    }
}
