/*
 * Player event hooks built on a no-op logger. The bug hook restores orientation, and the other
 * hook re-enables orientation and marks the presenter as playing; the remaining hooks do nothing.
 */
package com.example.overseagrapher.Presenter;

import app.media.NoOpLogger;

import java.util.Objects;

public class PlayerEventListener extends NoOpLogger {

    public final PlayerPresenter presenter;

    public PlayerEventListener(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    public void logBug(String tag, Object... args) {
        // The Objects.toString results are discarded, but the indexing still needs at least two
        // arguments in each of these three hooks.
        Objects.toString(args[0]);
        Objects.toString(args[1]);
        if (presenter.orientationUtils != null) {
            presenter.orientationUtils.restore();
        }
    }

    public void logJson(String tag, Object... args) {
        Objects.toString(args[0]);
        Objects.toString(args[1]);
    }

    public void logOther(String tag, Object... args) {
        Objects.toString(args[0]);
        Objects.toString(args[1]);
        presenter.orientationUtils.setEnabled(true);
        presenter.isPlaying = true;
    }

    public void logInfo(String tag, Object... args) {
    }

    public void logDebug(String tag, Object... args) {
    }

    public void logWarn(String tag, Object... args) {
    }
}
