/*
 * Click listener that toggles the online presenter's orientation helper and then opens the given
 * LandLayoutVideo in full screen, using presenter.activity as the context.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;

/**
 * Click listener for OnlineAAVPresenter that switches the supplied video
 * layout to full screen.
 */
public class OnlineLandscapeClickListener implements View.OnClickListener {
    public final OnlineAAVPresenter presenter;
    public final LandLayoutVideo video;

    public OnlineLandscapeClickListener(OnlineAAVPresenter presenter, LandLayoutVideo video) {
        this.presenter = presenter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // presenter.orientationUtils must exist before a click, or this throws
        // NullPointerException.
        presenter.orientationUtils.toggleOrientation();
        video.startFullscreen(presenter.activity, true, true);
    }
}
