/*
 * Runnable that shows a one-button dialog whose title, message and button label come from the
 * presenter's activity string resources. The confirm callback is empty, so the dialog only informs
 * the user and starts nothing.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;

/**
 * Runnable that shows the real-time activation dialog.
 */
public class ActiveOpenFailureTask implements Runnable {
    public final MenuPresenter presenter;

    public ActiveOpenFailureTask(MenuPresenter p) {
        this.presenter = p;
    }

    @Override
    public void run() {
        // Uses the activity's support fragment manager, so run needs a non-null presenter.activity
        // and must execute on the main thread, as any fragment transaction does.
        IosSureDialog.getInstance()
                .setTexts(
                        presenter.activity.getStringById(R.string.permissionalerttitlre).toString(),
                        presenter.activity.getStringById(R.string.activeopenrealtimefailed).toString(),
                        presenter.activity.getStringById(R.string.dialogconfirm).toString(),
                        new IosSureDialog.IosSureDialogCallback() {
                            @Override
                            public void onConfirm(IosSureDialog dialog) {
                            }
                        })
                .show(presenter.activity.getSupportFragmentManager());
    }
}
