/*
 * Tap handler that toggles the viewer's button animation for taps on a video view, or on any view
 * other than a PhotoView in photo mode.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.VideoPlayer.LandLayoutVideo;
import com.example.overseagrapher.View.PhotoView;

public class ToggleClickListener implements View.OnClickListener {

    public final OnlineAAVPresenter presenter;

    public ToggleClickListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(View view) {
        // Cases: photo mode with a PhotoView does nothing, and photo mode with another view
        // toggles. Outside photo mode, only a LandLayoutVideo toggles.
        if (presenter.photoMode && (view instanceof PhotoView)) {
        } else if (presenter.photoMode || (view instanceof LandLayoutVideo)) {
            presenter.toggleButtonAnimation();
        }
    }
}
