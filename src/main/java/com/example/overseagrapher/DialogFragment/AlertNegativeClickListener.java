/*
 * Handles a debounced tap on an IosAlertDialog's negative button: it runs onNegativeClick when a
 * callback is set, then always closes the dialog through dismissInstance.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class AlertNegativeClickListener extends DebouncedClickListener {
    public final IosAlertDialog dialog;

    public AlertNegativeClickListener(final IosAlertDialog ios) {
        this.dialog = ios;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onNegativeClick();
        }
        IosAlertDialog.dismissInstance(dialog);
    }
}
