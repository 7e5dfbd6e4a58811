/*
 * Hides the live view's player controls while the watched view has focus and shows them when focus
 * leaves; nothing happens while the fragment has no orientation helper.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;

import app.media.PlayerFocusListener;

/**
 * 播放器UI监听
 */
public class RealTimeErrorListener implements PlayerFocusListener {
    public final RealTimeFragment fragment;

    public RealTimeErrorListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChanged(View view, boolean hasFocus) {
        if (fragment.orientationHelper != null) {
            fragment.orientationHelper.setControlsVisible(!hasFocus);
        }
    }
}
