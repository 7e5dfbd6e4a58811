/*
 * Shows or hides the loading view of the presenter held by a FirmwareDownloadCallback. Action 0
 * sets it VISIBLE (0), and any other value sets it GONE (8).
 */
package com.example.overseagrapher.Presenter;

public final class VisibilityRunnable implements Runnable {
    public final int action;
    public final FirmwareDownloadCallback presenter;

    @Override
    public final void run() {
        switch (action) {
            default:
                presenter.presenter.getMvpView().getLoadingView().setVisibility(8);
                return;
            case 0:
                presenter.presenter.getMvpView().getLoadingView().setVisibility(0);
                return;
        }
    }

    public VisibilityRunnable(FirmwareDownloadCallback firmwareDownloadCallback, int i) {
        action = i;
        presenter = firmwareDownloadCallback;
    }
}
