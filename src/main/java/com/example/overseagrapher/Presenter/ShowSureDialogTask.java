/*
 * Runnable that shows a single-button dialog built from the permissionalerttitlre,
 * activeopenrealtimesuccess and dialogconfirm strings. Pressing confirm calls the presenter's
 * promptFirmwareUpdate, so the firmware prompt comes only after this dialog is dismissed. The
 * dialog is attached through the activity's support fragment manager.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosSureDialog;
import com.example.overseagrapher.R;

public class ShowSureDialogTask implements Runnable {

    public final MenuPresenter presenter;

    public ShowSureDialogTask(MenuPresenter presenter) {
        this.presenter = presenter;
    }

    public void run() {
        IosSureDialog.getInstance().setTexts(
                presenter.activity.getStringById(R.string
                        .permissionalerttitlre).toString(),
                presenter.activity.getStringById(
                        R.string.activeopenrealtimesuccess).toString(),
                presenter.activity.getStringById(R.string.dialogconfirm).toString(),
                dialog -> presenter.promptFirmwareUpdate()
        ).show(presenter.activity.getSupportFragmentManager());
    }
}
