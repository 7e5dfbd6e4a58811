/*
 * Animation callback that brings the first ball button back in once another animation ends.
 * PagerChangeListener uses it when a video page is selected while downloads exist and the second
 * button is showing.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

public class OnlineAAVAnimationListener implements ButtonAnimationLinearlayout.AnimationCallback {
    public final OnlineAAVPresenter presenter;

    public OnlineAAVAnimationListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
        presenter.getView().getBallButton1().animateIn(null);
    }
}
