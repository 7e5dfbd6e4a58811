package data;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stack of open dash-camera activities (BaseActivity adds and removes them), used to close
 * them all at once, e.g. after the camera's Wi-Fi was changed (refresh).
 */
public class DeviceRepository {
    public CopyOnWriteArrayList<AppCompatActivity> activities = new CopyOnWriteArrayList<>();

    public static class Holder {
        public static final DeviceRepository instance = new DeviceRepository();
    }

    /** Only live activities are tracked, each once. */
    public boolean canTrack(Activity activity) {
        return activity != null && !activity.isFinishing() && !isTracked(activity);
    }

    public boolean isTracked(Activity activity) {
        return activities != null && activities.contains(activity);
    }

    /** True when this activity is the most recently opened one still tracked. */
    public boolean isTopActivity(Activity activity) {
        return activities != null && !activities.isEmpty() && activities.get(activities.size() - 1) == activity;
    }

    public void finishAll() {
        if (activities == null) {
            return;
        }
        for (AppCompatActivity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public void finishAllActivities() {
        finishAll();
    }

    public void clearActivities() {
        finishAll();
    }

    /** After the camera's Wi-Fi changed, every screen of the old connection is closed. */
    public void refresh() {
        finishAll();
    }
}
