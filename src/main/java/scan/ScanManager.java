/*
 * startScan stores a PermissionCallback in the base class, then either runs it at once or asks for
 * location permission and leaves it pending for the permission result; a granted scan registers a
 * one-shot receiver and reports success when results arrive or when the system refuses a new scan.
 */
package scan;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Scans for nearby Wi-Fi hotspots (the cameras are access points): asks for the location
 * permission (request code 1) when needed, starts a scan, and reports when the results are in.
 */
public class ScanManager extends ScanManagerBase {
    public static final int REQUEST_LOCATION = 1;

    public ScanManager(Activity context) {
        super(context);
    }

    public void startScan(final ScanCallback scanCallback) {
        // Each call replaces the pending callback, so only the latest caller hears the permission
        // answer.
        callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                scanNow(scanCallback);
            }

            @Override
            public void onDenied() {
                scanCallback.onScanFailure();
            }
        };
        // Only the fine permission is checked; coarse alone still leads to the request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            ActivityCompat.requestPermissions(context, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void scan(ScanCallback scanCallback) {
        startScan(scanCallback);
    }

    private void scanNow(final ScanCallback scanCallback) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi off fails at once, without registering a receiver.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            scanCallback.onScanFailure();
            return;
        }
        // The receiver lives on the application context, so it is not tied to the activity's
        // lifetime.
        final Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Unregisters on the first broadcast, so each scan reports success once.
                app.unregisterReceiver(this);
                scanCallback.onScanSuccess();
            }
        };
        // Registered before startScan so a quick results broadcast is not missed.
        app.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (!wifiManager.startScan()) {
            // Throttled (Android 9+): the last results are still valid.
            app.unregisterReceiver(receiver);
            scanCallback.onScanSuccess();
        }
    }
}
