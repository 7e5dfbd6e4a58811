package com.google.android.exoplayer2;

import android.app.Activity;

import com.billy.android.swipe.b;

/**
 * The activity filter of the global swipe-back that ScApplication installs: every screen can be
 * swiped away except the launch and home screens and the root of a task, which have nothing of
 * this app's beneath them. The two screens are named rather than imported, so the application
 * class does not depend on them.
 */
public final class u_2 implements b.Filter {
    public static final u_2 g = new u_2();

    private static final String SPLASH = "com.galnonex.galnonex33.activity.ScSplashActivity";
    private static final String HOME = "com.galnonex.galnonex33.activity.ScHomeActivity";

    @Override
    public boolean accept(Activity activity) {
        String name = activity.getClass().getName();
        return !SPLASH.equals(name) && !HOME.equals(name) && !activity.isTaskRoot();
    }
}
