/*
 * Stops an ongoing download when the control is tapped. The second ball button animates out, and
 * only when that animation ends is the download stopped at the presenter's current rate and the
 * first ball button animated back in, so the two buttons swap.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.View.ButtonAnimationLinearlayout;

public class ControlClickListener implements View.OnClickListener {
    public final OnlineAAVPresenter presenter;

    public ControlClickListener(OnlineAAVPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.getView().getBallButton2().animateOut(new ButtonAnimationLinearlayout.AnimationCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                presenter.stopDownload(presenter.downloadRate);
                presenter.getView().getBallButton1().animateIn(null);
            }
        });
    }
}
