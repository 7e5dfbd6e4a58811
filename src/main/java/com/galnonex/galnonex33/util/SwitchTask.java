/*
 * Runnable whose behaviour is chosen by the type passed at construction. Type 0 shows the
 * download-failed toast, and any other type only reads t_2.a into a local. Two shared instances
 * cover types 0 and 1.
 */
package com.galnonex.galnonex33.util;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

import kotlinx.coroutines.t_2;

public final class SwitchTask implements Runnable {

    public static final SwitchTask DOWNLOAD_FAILED_TASK = new SwitchTask(0);
    public static final SwitchTask COROUTINE_TASK = new SwitchTask(1);

    public final int type;

    public SwitchTask(final int typeVal) {
        this.type = typeVal;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ViewUtils.showToastResource(R.string.download_failed);
                break;
            }
            default: {
                t_2 unit = t_2.a;
                break;
            }
        }
    }
}
