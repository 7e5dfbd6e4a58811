package com.galnonex.lib.utils;

import android.app.Dialog;

public final class DialogUtils {
    private DialogUtils() {
    }

    /**
     * Answer of a two-button dialog (DialogItemListener: button 1 confirms, button 0 cancels).
     */
    public interface DialogCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Dismisses a dialog that is showing; null or an already hidden dialog is left alone.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
