package scan;

import android.app.Activity;

/**
 * Permission side of the Wi-Fi scan: the activity forwards onRequestPermissionsResult (codes 1
 * to 3) to callback.onGranted / onDenied.
 */
public abstract class ScanManagerBase {
    public final Activity context;
    public PermissionCallback callback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    protected ScanManagerBase(Activity context) {
        this.context = context;
    }
}
