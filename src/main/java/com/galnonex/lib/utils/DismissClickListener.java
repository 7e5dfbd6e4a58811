/*
 * Dismisses its CocoaDialog when the view it is attached to is clicked.
 */
package com.galnonex.lib.utils;

import android.app.Dialog;
import android.view.View;

import com.branodex.cocoadialog.CocoaDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final CocoaDialog dialog;
    public final int requestCode;
    public DismissClickListener(CocoaDialog dialog, int requestCode) {
        super();
        this.requestCode = requestCode;
        // Every case assigns the same dialog, so requestCode does not affect construction.
        switch (this.requestCode){
            case 1:
                this.dialog = dialog;
                break;
            case 2:
                this.dialog = dialog;
                break;
            case 3:
                this.dialog = dialog;
                break;
            default:
                this.dialog = dialog;
                break;
        }
    }
    @Override
    public final void onClick(View v) {
        // All four branches dismiss the same dialog; case 2 only goes through the Dialog
        // supertype. The click therefore behaves the same for any requestCode.
        switch (this.requestCode) {
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                Dialog shownDialog = this.dialog;
                shownDialog.dismiss();
                break;
            case 3:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }
}
