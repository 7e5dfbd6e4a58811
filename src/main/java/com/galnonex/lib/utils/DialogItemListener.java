/*
 * Translates a CocoaDialog action click into the DialogCallback's confirm or cancel, chosen by the
 * button id fixed at construction.
 */
package com.galnonex.lib.utils;

import com.branodex.cocoadialog.CocoaDialog;
import com.branodex.cocoadialog.CocoaDialogAction;

public final class DialogItemListener implements CocoaDialogAction.CocoaDialogActionListener {
    public final DialogUtils.DialogCallback listener;

    public final int buttonId;

    public DialogItemListener(DialogUtils.DialogCallback listener,int buttonId) {
        super();
        this.buttonId = buttonId;
        this.listener = listener;
    }

    /**
     * Button 1 confirms, any other button cancels.
     */
    @Override
    public void onClick(CocoaDialog dialog, CocoaDialogAction action) {
        // A null callback makes the click a no-op here.
        if (listener == null) return;
        if (buttonId == 1) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
