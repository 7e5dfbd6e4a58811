package com.galnonex.lib.utils;

import android.util.Log;

/**
 * Debug log of the lib code, written to logcat under the tag given or "Soco".
 */
public final class SocoLogger {
    private SocoLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(Object message) {
        if (message instanceof Throwable) {
            Log.e("Soco", String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
        } else {
            Log.e("Soco", String.valueOf(message));
        }
    }
}
