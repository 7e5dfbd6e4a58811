/*
 * Click listener that toggles the presenter's orientation helper and then puts the given
 * LandLayoutVideo into full screen, using the presenter's context.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;

/**
 * Click listener for PlayerPresenter that switches the supplied
 * video layout to full screen.
 */
public class LandscapeClickListener implements View.OnClickListener {
    public final PlayerPresenter presenter;
    public final LandLayoutVideo video;

    public LandscapeClickListener(PlayerPresenter presenter, LandLayoutVideo video) {
        this.presenter = presenter;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // presenter.orientationUtils must be set before any click, or this line throws
        // NullPointerException.
        presenter.orientationUtils.toggleOrientation();
        video.startFullscreen(presenter.context, true, true);
    }
}
