/*
 * Thread that CrashHandler starts to show the generic error toast while the crashing thread waits.
 */
package com.galnonex.galnonex33.util;

import android.os.Looper;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;

public class ErrorToastThread extends Thread {

    public ErrorToastThread(CrashHandler ch) {}

    @Override
    public void run() {
        // A toast needs a Looper on its thread; loop() then processes messages so the toast can
        // appear.
        Looper.prepare();
        ViewUtils.showToastResource(R.string.error);
        Looper.loop();
    }
}
