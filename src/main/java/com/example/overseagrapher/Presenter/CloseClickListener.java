/*
 * Close button handler built on a debounced click listener: an accepted click sets result code 200
 * for the caller and then finishes the presenter's activity.
 */
package com.example.overseagrapher.Presenter;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class CloseClickListener extends DebouncedClickListener {

    public final SettingListPresenter presenter;

    public CloseClickListener(SettingListPresenter presenter) {
        this.presenter = presenter;
    }

    public void onDebouncedClick(View view) {
        presenter.activity.setResult(200);
        presenter.activity.finish();
    }
}
