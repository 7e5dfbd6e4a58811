/*
 * On confirm, clears the global AppState.firmwareInstallFinished flag. The drawer presenter given
 * to the constructor is not kept.
 */
package com.example.overseagrapher.Presenter;

import com.example.overseagrapher.DialogFragment.IosSureDialog;

import state.AppState;

public class ConfirmDismissListener implements IosSureDialog.IosSureDialogCallback {
    public ConfirmDismissListener(DrawerPresenter presenter) {
    }

    @Override
    public void onConfirm(IosSureDialog iosSureDialog) {
        AppState.firmwareInstallFinished = false;
    }
}
