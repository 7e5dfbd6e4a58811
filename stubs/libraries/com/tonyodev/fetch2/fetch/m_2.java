// Stand-in for Fetch2 (not served by the registry here): holds the main-thread handler (field c,
// its obfuscated name) on which Fetch delivers listener and enqueue callbacks.
package com.tonyodev.fetch2.fetch;

import android.os.Handler;
import android.os.Looper;

public final class m_2 {

    public static final Handler c = new Handler(Looper.getMainLooper());

    private m_2() {
    }
}
