/*
 * Click listener that shows the presenter's indicator view and makes it clickable, then hides the
 * container layout. Finally it posts an SdDeleteCallBackBean built from 3 and an empty string on
 * the default EventBus, so subscribers of that bean can act.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.Bean.SdDeleteCallBackBean;

/**
 * OnClickListener used for the delete button in the SD card info panel.
 */
public class SdDeleteClickListener implements View.OnClickListener {
    public final MenuPresenter presenter;

    public SdDeleteClickListener(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.getView().getIndicator().setVisibility(View.VISIBLE);
        presenter.getView().getIndicator().setClickable(true);
        presenter.getView().getContainerLayout().setVisibility(View.GONE);
        org.greenrobot.eventbus.EventBus.getDefault().post(new SdDeleteCallBackBean(3, ""));
    }
}
