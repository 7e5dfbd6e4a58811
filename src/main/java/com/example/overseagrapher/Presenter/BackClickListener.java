/*
 * Debounced back button for the device-link screen: a click finishes the presenter's activity, and
 * the null check makes clicks do nothing once the presenter has no context.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.example.overseagrapher.Activity.Base.BaseActivity;
import com.galnonex.lib.utils.DebouncedClickListener;

public class BackClickListener extends DebouncedClickListener {
    public final DeviceLinkPresenter presenter;

    public BackClickListener(DeviceLinkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (presenter.context != null) {
            ((BaseActivity) presenter.context).finish();
        }
    }

}
