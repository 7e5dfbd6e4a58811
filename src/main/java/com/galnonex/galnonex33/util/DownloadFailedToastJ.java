/*
 * Stateless Runnable singleton whose run shows the download-failed toast; INSTANCE spares callers
 * any allocation.
 */
package com.galnonex.galnonex33.util;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public final class DownloadFailedToastJ implements Runnable {

    public static final DownloadFailedToastJ INSTANCE = new DownloadFailedToastJ();

    @Override
    public final void run() {
        ViewUtils.showToastResource(R.string.download_failed);
    }
}
