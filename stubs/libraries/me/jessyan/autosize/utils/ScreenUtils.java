/*
 * Stand-in for AndroidAutoSize's ScreenUtils (me.jessyan.autosize.utils), not served by the
 * registry here. Reads the status bar and navigation bar heights from the system's dimension
 * resources; the navigation bar counts only when the display actually reserves room for it.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Height of the status bar in pixels, 0 if the system defines none. */
    public static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    /**
     * Height of the navigation bar in pixels, or 0 when the display shows none (the full display is
     * no larger than the area left to apps).
     */
    public static int getHeightOfNavigationBar(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return 0;
        Display display = windowManager.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        if (real.y <= usable.y && real.x <= usable.x) return 0;
        return systemDimension("navigation_bar_height");
    }

    private static int systemDimension(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
