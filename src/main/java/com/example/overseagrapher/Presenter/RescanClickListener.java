/*
 * Runs the same arrow animation and device chooser as the refresh listener. The debounce interval
 * is passed to the superclass.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

/**
 * 点击后显示选择设备对话框
 */
public class RescanClickListener extends DebouncedClickListener {

    public final DrawerPresenter presenter;

    /**
     * The time value goes straight to DebouncedClickListener, which sets how long repeat taps are
     * ignored.
     */
    public RescanClickListener(DrawerPresenter presenter, long time) {
        super(time);
        this.presenter = presenter;
    }

    /**
     * The arrow turns first, then the chooser dialog is shown.
     */
    @Override
    public void onDebouncedClick(View v) {
        DrawerPresenter.animateArrow(presenter);
        presenter.showChooseDeviceDialog();
    }
}
