package com.example.overseagrapher.Utils;

import android.content.Context;

import com.galnonex.lib.utils.ViewUtils;

/**
 * Screen sizes for the dash-cam screens; BaseActivity keeps the one instance.
 */
public class ScreenHelper {
    public static final class Holder {
        public static final ScreenHelper instance = new ScreenHelper();
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getStatusBarHeight(Context context) {
        return ViewUtils.getStatusBarHeight(context);
    }
}
