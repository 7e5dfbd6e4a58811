/*
 * Player lock listener: while the player reports locked, automatic orientation handling is off,
 * and unlocking turns it back on; nothing happens when there is no orientation helper.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import app.media.PlayerFocusListener;

public class FocusToggleListener implements PlayerFocusListener {

    public final PlayerPresenter presenter;

    public FocusToggleListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void onFocusChanged(View view, boolean locked) {
        if (this.presenter.orientationUtils != null) {
            this.presenter.orientationUtils.setEnabled(!locked);
        }
    }
}
