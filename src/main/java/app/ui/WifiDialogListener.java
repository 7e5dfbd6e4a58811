package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.example.overseagrapher.DialogFragment.IosAlertDialog;

/**
 * "Wi-Fi is off" alert of the connect screen: the first button (cancel) leaves the screen, the
 * second (confirm) opens the system Wi-Fi settings so the user can turn Wi-Fi on.
 */
public class WifiDialogListener implements IosAlertDialog.IosAlertDialogCallback {

    public final Activity activity;

    public WifiDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.finish();
    }

    @Override
    public void onNegativeClick() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
