/*
 * Button handler for ScPdfActivity dialogs, where kind picks the action: kind 1 closes the
 * activity and any other kind runs the download and load again.
 */
package com.galnonex.galnonex33.activity;

import com.branodex.cocoadialog.CocoaDialog;
import com.galnonex.lib.ui.DialogBuilder;

public final class PdfDialogListener implements DialogBuilder.OnButtonClickListener {

    public final ScPdfActivity activity;
    public final int kind;

    public PdfDialogListener(ScPdfActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CocoaDialog dialog, int which) {
        // The clicked button index is ignored; only kind decides.
        switch (kind) {
            case 1:
                activity.finish();
                break;
            default:
                activity.downloadAndLoad();
                break;
        }
    }
}
