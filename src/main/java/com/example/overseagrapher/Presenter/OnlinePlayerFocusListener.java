package com.example.overseagrapher.Presenter;

import android.view.View;

/**
 * Listener for OnlineAAVPresenter that enables or disables the orientation
 * handling depending on the flag reported for the player view.
 */
public class OnlinePlayerFocusListener implements app.media.PlayerFocusListener {
    public final OnlineAAVPresenter presenter;

    public OnlinePlayerFocusListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFocusChanged(View view, boolean visible) {
        // Orientation handling is enabled only while the view is reported not visible. With no
        // orientationUtils the event is ignored.
        if (presenter.orientationUtils != null) {
            presenter.orientationUtils.setEnabled(!visible);
        }
    }
}
