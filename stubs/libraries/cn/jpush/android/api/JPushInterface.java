// Stand-in for the JPush SDK (not served by the registry here). There is no push server: init()
// gives the install a registration id (made once, kept in SharedPreferences) and setAlias() keeps
// the alias there; each reports to the app's JPushMessageReceiver subclasses declared in the
// manifest, on the main thread, as the SDK does. No messages arrive by themselves.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "cn.jpush.android.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";

    private JPushInterface() {
    }

    public static void init(Context context) {
        Context app = appContext(context);
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(KEY_REGISTRATION_ID, null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
        }
        deliver(app, new Intent(JPushMessageReceiver.ACTION_REGISTRATION)
                .putExtra(JPushMessageReceiver.EXTRA_REGISTRATION_ID, registrationId));
    }

    /** Sets this install's alias; the result, under sequence, goes to onAliasOperatorResult. */
    /** Keeps the mobile number and reports the result to the app's receiver, as setAlias does. */
    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        Context app = appContext(context);
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MOBILE_NUMBER, mobileNumber).apply();
        deliver(app, new Intent(JPushMessageReceiver.ACTION_MOBILE_NUMBER_RESULT)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(JPushMessageReceiver.EXTRA_MOBILE_NUMBER, mobileNumber));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        Context app = appContext(context);
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
        deliver(app, new Intent(JPushMessageReceiver.ACTION_ALIAS_RESULT)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias));
    }

    private static Context appContext(Context context) {
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** Hands intent to a new instance of every JPushMessageReceiver declared in the manifest. */
    private static void deliver(Context app, Intent intent) {
        ActivityInfo[] receivers;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS);
            receivers = info.receivers;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "cannot list the app's receivers", e);
            return;
        }
        if (receivers == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (ActivityInfo receiver : receivers) {
            Class<?> type;
            try {
                type = Class.forName(receiver.name, false, app.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (!JPushMessageReceiver.class.isAssignableFrom(type)) {
                continue;
            }
            Intent explicit = new Intent(intent).setClassName(app, receiver.name);
            main.post(() -> {
                try {
                    JPushMessageReceiver instance = (JPushMessageReceiver) type.getDeclaredConstructor().newInstance();
                    instance.onReceive(app, explicit);
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "cannot create " + receiver.name, e);
                }
            });
        }
    }
}
