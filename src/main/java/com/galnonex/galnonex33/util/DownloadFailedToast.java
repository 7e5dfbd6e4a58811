/*
 * Shared stateless Runnable that shows the download-failed toast each time it runs, reusing one
 * INSTANCE.
 */
package com.galnonex.galnonex33.util;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public final class DownloadFailedToast implements Runnable {

    public static final DownloadFailedToast INSTANCE = new DownloadFailedToast();

    @Override
    public final void run() {
        ViewUtils.showToastResource(R.string.download_failed);
    }
}
