// Stand-in for Fetch2 (not served by the registry here): Fetch's logger (obfuscated name the app
// uses): a = logging enabled, b = log tag.
package com.tonyodev.fetch2core;

import android.util.Log;

public class f_2 {

    public boolean a;
    public String b;

    public f_2(boolean enabled, String tag) {
        this.a = enabled;
        this.b = tag;
    }

    public void d(String message) {
        if (a) {
            Log.d(b, message);
        }
    }

    public void e(String message, Throwable throwable) {
        if (a) {
            Log.e(b, message, throwable);
        }
    }
}
