package com.galnonex.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Size of the app's internal and external cache folders together, e.g. "0.00MB" or "1.25MB".
     */
    public static String getCacheSize(Context context) {
        long bytes = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return String.format(Locale.US, "%.2fMB", bytes / 1024.0 / 1024.0);
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    /**
     * Whether an app with this package name is installed (and visible to this app).
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
