/*
 * On a debounced click, turns the drawer arrow and opens the device chooser dialog. The time value
 * sets the debounce interval in the superclass.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

/**
 * 点击后显示选择设备对话框
 */
public class RefreshClickListener extends DebouncedClickListener {

    public final DrawerPresenter presenter;

    public RefreshClickListener(DrawerPresenter presenter, long time) {
        super(time);
        this.presenter = presenter;
    }

    @Override
    public void onDebouncedClick(View v) {
        DrawerPresenter.animateArrow(presenter);
        presenter.showChooseDeviceDialog();
    }
}
