/*
 * Bridges a view click to the builder's OnButtonClickListener, passing the dialog and the id the
 * view was registered under.
 */
package com.galnonex.lib.ui;

import android.view.View;

import com.branodex.cocoadialog.CocoaDialog;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final DialogBuilder builder;
    public final CocoaDialog dialog;

    public final int buttonId;

    public DialogButtonClickListener(DialogBuilder builder, CocoaDialog dialog, int buttonId) {
        this.builder = builder;
        this.dialog = dialog;
        this.buttonId = buttonId;
    }

    @Override
    public final void onClick(View view) {
        DialogBuilder dialogBuilder = builder;
        CocoaDialog clickedDialog = dialog;
        int clickedId = buttonId;
        // clickListener is read from the builder on every click, so it must still be non-null when
        // the button is pressed.
        dialogBuilder.clickListener.onButtonClick(clickedDialog, clickedId);
    }
}
