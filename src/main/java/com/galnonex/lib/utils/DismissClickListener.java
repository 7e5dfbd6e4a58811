package com.galnonex.lib.utils;

import android.app.Dialog;
import android.view.View;

import com.branodex.cocoadialog.a_2;
import com.galnonex.galnonex33.activity.ScRidingRankActivity;

public final class DismissClickListener implements View.OnClickListener {
    public final a_2 dialog;
    public final int requestCode;
    /**
     * Every branch stores the same dialog, whatever requestCode is.
     */
    public DismissClickListener(a_2 dialog, int requestCode) {
        super();
        this.requestCode = requestCode;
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
        // Every requestCode, known or not, ends in dismiss().
        switch (this.requestCode) {
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                Dialog shownDialog = this.dialog;
                int defaultIndex = ScRidingRankActivity.defaultIndex;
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
