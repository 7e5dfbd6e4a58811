/*
 * Holds the Application and its version name and code in static fields, filled once by init.
 */
package com.galnonex.lib.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {

    public static Application application;
    public static int versionCode;
    public static String versionName;

    public static void init(Application application) {
        // The application is stored before the lookup, so it is set even if the lookup fails. A
        // failed lookup leaves versionCode 0 and versionName null.
        AppInfo.application = application;
        try {
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
