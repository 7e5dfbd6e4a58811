/*
 * Stand-in for SmartSwipe's global swipe-back entry point (com.billy.android.swipe), not served
 * by the registry here; the class and member names are the ones the app calls. It keeps the list
 * of live activities and gives every activity that the filter accepts the swipe-back made by the
 * a_2 factory.
 */
package com.billy.android.swipe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public final class b {
    /** Activities created and not yet destroyed, oldest first. */
    public static final ArrayList<Activity> a = new ArrayList<>();

    /** Decides which activities get swipe-back. */
    public interface Filter {
        boolean accept(Activity activity);
    }

    private b() {
    }

    /** Tracks the application's activities and installs swipe-back on those the filter accepts. */
    public static void a(Application application, final a_2 factory, final Filter filter) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                a.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // By now the activity has set its content; installing twice is a no-op.
                if (filter == null || filter.accept(activity)) {
                    factory.a(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                a.remove(activity);
            }
        });
    }
}
