/*
 * Static helpers shared across screens. They keep the login token in shared preferences, open the
 * login, policy and web-view screens with intent extras, parse and format dates and month labels,
 * and send SocoRequest calls to the repair service. Login state depends only on whether the stored
 * token is non-empty, so saveToken, clearToken and getToken together decide what isLoggedIn and
 * checkLogin return. requestUserAndDevice fills SessionCache.device, which requestPolicy falls
 * back on when no ECU number is passed.
 */
package com.galnonex.galnonex33.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnonex.lib.network.RequestCallback;
import com.galnonex.lib.network.RequestListener;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity;
import com.galnonex.galnonex33.activity.ScPolicyActivity;
import com.galnonex.galnonex33.activity.ScWebViewActivity;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;
import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.network.bean.SeGetBean;
import com.galnonex.galnonex33.network.body.ScCarTypeCodeBody;
import com.galnonex.galnonex33.network.body.ScPolicyBody;

import app.network.ApiClient;
import app.network.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static int flag;

    /**
     * Sets the logged-out flag and removes the token before the login screen opens, so isLoggedIn
     * already reports false there; the stack is popped back to ScHomeActivity before
     * ScLoginByCodeActivity starts.
     */
    public static void logout(Context from) {
        SessionCache.isLoggedOut = true;
        clearToken();
        ActivityStack.popUntil(ScHomeActivity.class, false);
        from.startActivity(new Intent(from, ScLoginByCodeActivity.class));
    }

    /**
     * apply() changes the in-memory preferences at once and writes to disk in the background, so a
     * following getToken already sees the token gone.
     */
    public static void clearToken() {
        SharedPrefsUtils.prefs.edit().remove("preference_token").apply();
    }

    /**
     * Resolves the colour through the application's resources, so callers need no activity
     * context.
     */
    public static int getColor2(int colorId) {
        return AppInfo.application.getResources().getColor(colorId);
    }

    /**
     * Returns a new instance per call because SimpleDateFormat is not thread-safe; output uses
     * Chinese year, month and day markers with 24-hour time.
     */
    public static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
    }

    public static String getString(int strId) {
        return AppInfo.application.getString(strId);
    }

    /**
     * Yields an empty string, not null, when no token was saved, and isLoggedIn treats that as
     * logged out.
     */
    public static String getToken() {
        return SharedPrefsUtils.prefs.getString("preference_token", "");
    }

    /**
     * Puts the URL under intent_key0 and the localized title under intent_key1, the reverse of
     * openWebView; openServicePolicy uses the same layout.
     */
    public static void openPrivacyPolicy(Context host) {
        host.startActivity(new Intent(host, ScPolicyActivity.class)
                .putExtra(
                        "intent_key0", PolicyUrls.privacyPolicyUrl)
                .putExtra(
                        "intent_key1", getString(R.string.user_privacy_policy)));
    }

    public static void openServicePolicy(Context host) {
        host.startActivity(new Intent(host, ScPolicyActivity.class)
                .putExtra(
                        "intent_key0", PolicyUrls.servicePolicyUrl)
                .putExtra(
                        "intent_key1", getString(R.string.service_items)));
    }

    public static void openWebView(Context host, String titleString, String url) {
        // ScWebViewActivity reads the title from intent_key0 and the URL from intent_key1.
        host.startActivity(new Intent(host, ScWebViewActivity.class)
                .putExtra(
                        "intent_key0", titleString)
                .putExtra(
                        "intent_key1", url));
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static void gotoLogin(Context host) {
        host.startActivity(new Intent(host, ScLoginByCodeActivity.class));
        ViewUtils.showToastResource(R.string.please_login);
    }

    /**
     * Returns true when there is no token and the user has just been sent to the login screen with
     * a toast, and false when a token exists.
     */
    public static boolean checkLogin(Context host) {
        if (!isLoggedIn()) {
            gotoLogin(host);
            return true;
        }
        return false;
    }

    /**
     * Tries three patterns in order and returns the first that parses: dash-separated
     * year-month-day in the default locale, then day/month/year with an am/pm marker in English,
     * then the same pattern in the Chinese locale. Any exception moves on to the next pattern, and
     * null comes back when all three fail. DateFormat.parse reads from the start of the string and
     * ignores trailing text.
     */
    public static Date parseDate(String dateString) {
        SimpleDateFormat dateFormat1 =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateFormat2 =
                new SimpleDateFormat("dd/MM/yyyy HH:mma", Locale.ENGLISH);
        SimpleDateFormat dateFormat5 =
                new SimpleDateFormat("dd/MM/yyyy HH:mma", Locale.CHINA);
        Date date = null;
        try {
            date = dateFormat1.parse(dateString);
        } catch (Exception exception) {
            try {
                date = dateFormat2.parse(dateString);
            } catch (Exception exception2) {
                try {
                    date = dateFormat5.parse(dateString);
                } catch (Exception exception3) {
                    date = null;
                }
            }
        }
        return date;
    }

    public static void requestPolicy(
            RequestListener listener,
            String ecuNumber,
            RequestCallback<ScBaseResponse<ScPolicyBean>> callback) {
        ScPolicyBody body = new ScPolicyBody();
        if (!TextUtils.isEmpty(ecuNumber)) {
            body.setEcuNumber(ecuNumber);
        } else {
            // With no cached device there is nothing to ask for, so a no-policy toast is shown and
            // the listener is finished if it is an Activity. No request is sent, and the callback
            // never runs.
            SeDeviceBean device = SessionCache.device;
            if (device == null) {
                ViewUtils.showToastResource(R.string.no_policy);
                if (listener instanceof Activity) {
                    ((Activity) listener).finish();
                }
                return;
            }
            body.setEcuNumber(device.getDeviceNo());
        }

        SocoRequest.Builder builder = new SocoRequest.Builder();
        builder.listener = listener;
        builder.withObservable(ApiClient
                .createRepairService()
                .getPolicy(body));
        builder.callback = callback;
        builder.build().execute();
    }

    /**
     * Builds the request the same way as requestPolicy, but also attaches the activity's loading
     * dialog and has no fallback for an empty code.
     */
    public static void requestCarType(
            ScBaseActivity activity,
            String carTypeCode,
            ResponseCallback<String> callback) {
        ScCarTypeCodeBody body = new ScCarTypeCodeBody();
        body.setCarTypeCode(carTypeCode);

        SocoRequest.Builder builder = new SocoRequest.Builder();
        builder.listener = activity;
        builder.withDialog(activity.loadingDialog);
        builder.withObservable(ApiClient
                .createRepairService()
                .getAfterSaleConfig(body));
        builder.callback = callback;
        builder.build().execute();
    }

    /**
     * Sent without a listener or dialog; only onSuccess is overridden.
     */
    public static void requestUserAndDevice() {
        SocoRequest.Builder builder = new SocoRequest.Builder();
        builder.withObservable(ApiClient.createRepairService().get());
        builder.callback = new ResponseCallback<SeGetBean>() {
            @Override
            public void onSuccess(SeGetBean data) {
                // A field that comes back null leaves the previously cached user or device in
                // place rather than clearing it.
                if (data != null) {
                    if (data.getUser() != null) {
                        SessionCache.user = data.getUser();
                    }
                    if (data.getDevice() != null) {
                        SessionCache.device = data.getDevice();
                    }
                }
            }
        };
        builder.build().execute();
    }

    public static void saveToken(String token) {
        SharedPrefsUtils.prefs.edit().putString("preference_token", token).apply();
    }

    /**
     * Maps a zero-based month index to a Chinese month label: 0 gives "1月" and 11 gives "12月". Any
     * other value yields three spaces.
     */
    public static String getMonthName(int month) {
        switch (month) {
            case 0:
                return "1月";
            case 1:
                return "2月";
            case 2:
                return "3月";
            case 3:
                return "4月";
            case 4:
                return "5月";
            case 5:
                return "6月";
            case 6:
                return "7月";
            case 7:
                return "8月";
            case 8:
                return "9月";
            case 9:
                return "10月";
            case 10:
                return "11月";
            case 11:
                return "12月";
        }
        return "   ";
    }

}
