/*
 * Runnable that makes the presenter's adapter redraw its rows from its current data, for posting
 * to the UI thread.
 */
package com.example.overseagrapher.Presenter;

public class AdapterRefreshTask implements Runnable {

    public final SettingListPresenter presenter;

    public AdapterRefreshTask(SettingListPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        presenter.adapter.notifyDataSetChanged();
    }
}
