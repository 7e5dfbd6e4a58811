// Stand-in for Fetch2 (not served by the registry here): file helpers under the obfuscated name the
// app calls; k(context) is the default directory for partly downloaded files.
package com.tonyodev.fetch2core;

import android.content.Context;

import java.io.File;

public final class e_2 {

    private e_2() {
    }

    /** The default directory for partial downloads, inside the app's files directory. */
    public static String k(Context context) {
        return new File(context.getFilesDir(), "_fetchData/temp").getAbsolutePath();
    }
}
