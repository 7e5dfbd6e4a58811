/*
 * Size listener that ignores layout changes; the constructor does not keep the presenter it
 * receives.
 */
package com.example.overseagrapher.Presenter;

import app.media.SizeListener;

public class NoOpPlayerListener implements SizeListener {
    public void onLayoutChanged(int left, int top, int right, int bottom) {
    }

    public NoOpPlayerListener(PlayerPresenter playerPresenter) {
    }
}
