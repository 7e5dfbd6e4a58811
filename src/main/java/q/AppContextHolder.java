package q;

import android.app.Activity;

import java.lang.ref.WeakReference;

import scan.ScanManager;

/**
 * Per-screen holder of the Wi-Fi scan manager: the screen reads it (value) to scan for cameras and
 * forwards its permission results to it (scanManagerBase, also kept weakly until the screen ends).
 */
public class AppContextHolder {

    public final Activity activity;
    public Object scanManagerBase;
    public Object value;
    public WeakReference weakReference;

    public AppContextHolder(Activity activity) {
        this.activity = activity;
        ScanManager manager = new ScanManager(activity);
        scanManagerBase = manager;
        value = manager;
    }
}
