package app.storage;

import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;

public class StoragePaths {
    /**
     * Evaluated once when the class loads, so later mount or unmount changes are not reflected.
     * The separator is appended when storage is mounted; otherwise the value is null.
     */
    public static final String sdcardPath = Environment.getExternalStorageState().equals("mounted") ? Environment.getExternalStorageDirectory().toString() + File.separator : null;
    public static final Charset utf8 = Charset.forName("utf-8");

    /** External storage root, the same as FileSizeFormatter.getRootPath(). */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Folder for downloaded firmware: set once found, then reused. */
    public static String mediaPath;
    public static String cachedMediaPath;

    /** "&lt;root&gt;/&lt;package&gt;/media/" on the primary external storage. */
    public static String getDefaultMediaPath() {
        return rootPath + state.AppState.deviceDir + "/media/";
    }
}
