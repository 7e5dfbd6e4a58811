package com.example.overseagrapher.Utils;

import android.os.Environment;

import java.util.Locale;

/**
 * File sizes as text ("512B", "1.50KB", "2.35MB", "29.725GB") and the storage root the dash-cam
 * album lives under. BaseActivity keeps one shared instance.
 */
public class FileSizeFormatter {
    public static FileSizeFormatter instance;

    public static final class Holder {
        public static final FileSizeFormatter instance = new FileSizeFormatter();
    }

    /**
     * The external storage root, e.g. "/storage/emulated/0"; the album is at
     * root/package/EmrAlbum.
     */
    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String format(long bytes) {
        return format(bytes, 2);
    }

    /**
     * Bytes in the largest unit (B, KB, MB, GB, 1024 each) that keeps the number at 1 or more,
     * with that many decimals; bytes themselves have none.
     */
    public static String format(long bytes, int decimals) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%." + decimals + "f%s", value, units[unit]);
    }
}
