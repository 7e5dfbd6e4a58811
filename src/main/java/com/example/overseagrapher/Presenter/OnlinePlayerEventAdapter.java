/*
 * NoOpLogger subclass whose callbacks drive OnlineAAVPresenter's orientation state. logBug returns
 * the orientation helper to portrait. logOther re-enables the helper and marks the presenter
 * paused. The remaining hooks do nothing.
 */
package com.example.overseagrapher.Presenter;

import java.util.Objects;

import app.media.NoOpLogger;

/**
 * Player event callbacks that update the orientation state of
 * OnlineAAVPresenter.
 */
public class OnlinePlayerEventAdapter extends NoOpLogger {
    public final OnlineAAVPresenter presenter;

    public OnlinePlayerEventAdapter(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void logBug(String s, Object... data) {
        // Each handled callback indexes data[0] and data[1] and discards the strings. Fewer than
        // two data arguments throws ArrayIndexOutOfBoundsException.
        Objects.toString(data[0]);
        Objects.toString(data[1]);
        if (presenter.orientationUtils != null) {
            presenter.orientationUtils.backToPortrait();
        }
    }

    @Override
    public void logJson(String s, Object... data) {
        Objects.toString(data[0]);
        Objects.toString(data[1]);
    }

    @Override
    public void logOther(String s, Object... data) {
        Objects.toString(data[0]);
        Objects.toString(data[1]);
        // Unlike logBug, this has no null check, so orientationUtils must exist before this
        // callback fires.
        presenter.orientationUtils.setEnabled(true);
        presenter.isPaused = true;
    }

    // The following callbacks are deliberately ignored.
    @Override
    public void logDebug(String s, Object... data) {
    }

    public void logWarn(String s, Object... data) {
    }

    public void logError(String s, Object... data) {
    }

}
