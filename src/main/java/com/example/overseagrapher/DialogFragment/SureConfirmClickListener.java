/*
 * Handles a debounced tap on an IosSureDialog's confirm button. It passes the dialog to its
 * optional callback. If the window is still showing, it clears showRequested and the static
 * instance before dismissing.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class SureConfirmClickListener extends DebouncedClickListener {

    public final IosSureDialog dialog;

    public SureConfirmClickListener(final IosSureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onConfirm(dialog);
        }

        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.showRequested = false;
            IosSureDialog.instance = null;

            dialog.dismiss();
        }
    }
}
