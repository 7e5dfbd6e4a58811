/*
 * Failure handler for the PDF download on ScPdfActivity: it dismisses the activity's loading
 * dialog, then reports the failure through onLoadFailed.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.lib.utils.DialogUtils;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2core.l_2;

public final class PdfDownloadFailureCallback implements l_2 {

    public final ScPdfActivity activity;

    public PdfDownloadFailureCallback(ScPdfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object obj) {
        // The argument is cast to a fetch2 Error; any other type throws ClassCastException.
        Error error = (Error) obj;
        DialogUtils.dismissDialog(activity.loadingDialog);
        activity.onLoadFailed();
    }
}
