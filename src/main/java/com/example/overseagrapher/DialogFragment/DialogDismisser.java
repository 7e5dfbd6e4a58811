package com.example.overseagrapher.DialogFragment;

import android.os.Handler;
import android.os.Looper;

/**
 * Posted when the emergency-recording dialog shows: closes it after its autoDismissMillis, unless
 * it has been closed before.
 */
public class DialogDismisser implements Runnable {

    public final EmrDialog dialog;

    public DialogDismisser(EmrDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }, dialog.autoDismissMillis);
    }
}
