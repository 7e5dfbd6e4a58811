/*
 * Asks on the UI thread whether realtime mode should be turned on. MenuPresenter posts it when a
 * device report carries 0 under key 9101. The onNegativeClick callback calls
 * CameraClient.setRealtimeEnabled(true, ...) with a MenuRealtimeCallback. That callback reports
 * success or failure back through the same presenter's activity.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;

import app.ftp.CameraClient;

public class RealtimeOpenPromptRunnable implements Runnable {
    public final MenuPresenter menuPresenter;

    public RealtimeOpenPromptRunnable(MenuPresenter menuPresenter) {
        this.menuPresenter = menuPresenter;
    }

    @Override
    public void run() {
        MenuPresenter menuPresenter = this.menuPresenter;

        IosAlertDialog.getInstance()
                .setTexts(menuPresenter.activity.getStringById(R.string.permissionalerttitlre).toString(),
                        menuPresenter.activity.getStringById(R.string.activeopenrealtime).toString(),
                        menuPresenter.activity.getStringById(R.string.dialogcancel).toString(),
                        menuPresenter.activity.getStringById(R.string.dialogconfirm).toString(),
                        new IosAlertDialog.IosAlertDialogCallback() {
                            @Override
                            public void onNegativeClick() {
                                CameraClient.setRealtimeEnabled(true, new MenuRealtimeCallback(menuPresenter));
                            }

                            // This answer sends no request, so realtime mode stays as it was.
                            @Override
                            public void onPositiveClick() {

                            }
                        })
                .show(menuPresenter.activity.getSupportFragmentManager());
    }
}
