// Stand-in for Fetch2 (not served by the registry here): the storage resolver (obfuscated name the
// app calls). Downloads are written to a temporary file in its temp directory and moved to the
// requested file once complete.
package com.tonyodev.fetch2core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class b {

    public final Context context;
    public final String tempDirectory;

    public b(Context context, String tempDirectory) {
        this.context = context;
        this.tempDirectory = tempDirectory;
    }

    /** The temporary file a download with this id is written to (directories are created). */
    public File tempFile(int downloadId) throws IOException {
        File dir = new File(tempDirectory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, downloadId + ".tmp");
    }

    /** Moves a finished temporary file to path, replacing what was there; copies across volumes. */
    public void moveTo(File temp, String path) throws IOException {
        File target = new File(path);
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (temp.renameTo(target)) {
            return;
        }
        try (InputStream in = new FileInputStream(temp); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        temp.delete();
    }
}
