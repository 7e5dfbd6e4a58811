package com.galnonex.galnonex33.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.helper.Logger;

/**
 * JPush tag/alias bookkeeping: each alias request gets a sequence number and is kept in callbacks
 * until ScJPushMessageReceiver reports its result. A request that failed for a passing reason
 * (timeout, busy server) is sent again after 60 s.
 */
public final class AppConstants {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static final int RETRY_ACTION = 1;
    private static final int RETRY_MOBILE_NUMBER = 2;
    private static final long RETRY_DELAY = 60_000L;

    public static final int ACTION_SET = 2;

    /** Sequence number of the newest request; each request takes the next one. */
    private static int sequence;

    private static final AppConstants instance = new AppConstants();

    public Context appContext;

    /** Pending requests (TagBean) by sequence number. */
    public final SparseArray<Object> callbacks = new SparseArray<>();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (appContext == null) {
                return;
            }
            if (msg.what == RETRY_ACTION && msg.obj instanceof TagBean) {
                Logger.i(TAG, "retry " + actionName(((TagBean) msg.obj).action) + " alias");
                send((TagBean) msg.obj);
            } else if (msg.what == RETRY_MOBILE_NUMBER && msg.obj instanceof String) {
                Logger.i(TAG, "retry set mobile number");
                JPushInterface.setMobileNumber(appContext, ++sequence, (String) msg.obj);
            }
        }
    };

    private AppConstants() {
    }

    public static AppConstants getInstance() {
        return instance;
    }

    public void ensureInit(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Sets this install's push alias (the user id), so pushes for the user reach it.
     */
    public void setAlias(Context context, String alias) {
        ensureInit(context);
        TagBean tagBean = new TagBean();
        tagBean.action = ACTION_SET;
        tagBean.alias = alias;
        send(tagBean);
    }

    private void send(TagBean tagBean) {
        int requestSequence = ++sequence;
        callbacks.put(requestSequence, tagBean);
        JPushInterface.setAlias(appContext, requestSequence, tagBean.alias);
    }

    public String actionName(int action) {
        switch (action) {
            case 1:
                return "add";
            case ACTION_SET:
                return "set";
            case 3:
                return "delete";
            case 4:
                return "clean";
            case 5:
                return "get";
            case 6:
                return "check";
            default:
                return "unknown operation";
        }
    }

    /**
     * Sends the request again after 60 s when it failed on a timeout (6002) or a busy server
     * (6014) and the network is up; any other error is only logged.
     */
    public void handleError(int errorCode, TagBean tagBean) {
        if (!NetworkChecker.isConnected(appContext)) {
            Logger.w(TAG, "no network");
        } else if (errorCode == 6002 || errorCode == 6014) {
            Logger.d(TAG, "need retry");
            int index = callbacks.indexOfValue(tagBean);
            if (index >= 0) {
                callbacks.removeAt(index);
            }
            handler.sendMessageDelayed(handler.obtainMessage(RETRY_ACTION, tagBean), RETRY_DELAY);
        } else {
            Logger.e(TAG, "Failed to " + actionName(tagBean.action) + " alias, errorCode:" + errorCode);
        }
    }

    /** One alias request. */
    public static final class TagBean {
        public int action;
        public String alias;

        @Override
        public String toString() {
            return "TagBean{action=" + action + ", alias=" + alias + "}";
        }
    }

    public static final class NetworkChecker {
        private NetworkChecker() {
        }

        public static boolean isConnected(Context context) {
            if (context == null) {
                return false;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
