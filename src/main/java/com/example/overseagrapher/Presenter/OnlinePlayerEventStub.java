/*
 * SizeListener whose layout-change callback ignores every reported size and format. The presenter
 * passed in is not kept.
 */
package com.example.overseagrapher.Presenter;

import app.media.SizeListener;

/**
 * No-op SizeListener used by OnlineAAVPresenter.
 */
public class OnlinePlayerEventStub implements SizeListener {
    public OnlinePlayerEventStub(OnlineAAVPresenter presenter) {
    }

    @Override
    public void onLayoutChanged(int width, int height, int pixelFormat, int bpp) {
        // no-op
    }

}
