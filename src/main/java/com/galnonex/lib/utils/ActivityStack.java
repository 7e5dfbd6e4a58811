/*
 * Keeps a static list of activities as a stack whose top is the end of the list. Popping finishes
 * and removes entries from the top. popUntilAny chooses a target class and defers to popUntil,
 * which starts the target afresh if the list empties without a match.
 */
package com.galnonex.lib.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class ActivityStack {
    public static final ArrayList<Activity> activities = new ArrayList<>();

    /**
     * The first class in argument order with any instance in the list wins, not the one nearest
     * the top. For [A, B, C] and arguments (A, B), it finishes C and B and stops at A. Null
     * classes are skipped, and if none match it returns false and changes nothing.
     */
    public static boolean popUntilAny(Class<?>... classes) {
        Class<?> targetClass = null;
        for (Class<?> clazz : classes) {
            if (clazz == null) {
                continue;
            }
            boolean foundMatch = false;
            for (Activity activity : activities) {
                if (clazz.isInstance(activity)) {
                    foundMatch = true;
                    break;
                }
            }
            if (foundMatch) {
                targetClass = clazz;
                break;
            }
        }
        if (targetClass != null) {
            ActivityStack.popUntil(targetClass, false);
            return true;
        }
        return false;
    }


    public static void popUntil(Class<?> activityType, boolean inclusive) {
        // This ends as the lowest non-null activity visited, which becomes the context for
        // starting the target.
        Activity top = null;
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null) {
                top = activity;
            }
            if (activityType.isInstance(activity)) {
                if (inclusive) {
                    activities.remove(i);
                    activity.finish();
                }
                break;
            }
            activities.remove(i);
            activity.finish();
        }
        // An empty list with inclusive false means no instance was found, so a new activityType is
        // started. An inclusive pop that empties the list starts nothing.
        if (activities.size() == 0 && !inclusive) {
            if (null != top) {
                top.startActivity(new Intent(top, activityType));
            } else {
                AppInfo.application.startActivity(new Intent(AppInfo.application, activityType));
            }
        }
    }

    public static void finishAllExceptRoot() {
        while (activities.size() >= 2) {
            Activity activity = activities.get(activities.size() - 1);//pop
            activities.remove(activities.size() - 1);
            activity.finish();
        }
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }

    public static void finishAllExcept(Class<?> activityType) {
        // Walking downward keeps the indices not yet visited valid while entries are removed.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activityType.isInstance(activity)) {
                activities.remove(i);
                activity.finish();
            }
        }
    }
}
