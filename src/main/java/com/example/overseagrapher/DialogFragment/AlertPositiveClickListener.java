/*
 * Handles a debounced tap on an IosAlertDialog's positive button: it runs onPositiveClick when a
 * callback is set, then closes the dialog through dismissInstance either way.
 */
package com.example.overseagrapher.DialogFragment;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class AlertPositiveClickListener extends DebouncedClickListener {

    public final IosAlertDialog dialog;

    public AlertPositiveClickListener(final IosAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        if (dialog.callback != null) {
            dialog.callback.onPositiveClick();
        }
        IosAlertDialog.dismissInstance(dialog);
    }
}
