/*
 * Receives JPush SDK callbacks. Arriving notifications are rebroadcast in the app as
 * "intent_notification", and opening one starts ScNotificationActivity. For a logged-in user,
 * custom messages are rebroadcast when AppUtils.flag is at least 1. They are also posted as local
 * notifications on the "message" or "warn" channel, with a matching raw sound. Tag, alias and
 * mobile-number results are matched by sequence number against the callbacks in the AppConstants
 * singleton. Entries are removed on success; failures go to handleError or a delayed retry.
 */
package com.galnonex.galnonex33.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScNotificationActivity;
import com.galnonex.galnonex33.util.AppUtils;

import java.util.Locale;


public class ScJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Static counter shared across receiver instances for the life of the process, starting at 1
     * again whenever the process restarts.
     */
    public static int notificationId = 1;

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e("PushMessageReceiver", "[onNotifyMessageArrived] " + message);
        // The content goes under intent_key0 and the title under intent_key1, the same layout
        // onMessage uses, so one listener can read both.
        context.sendBroadcast(new Intent("intent_notification").putExtra("intent_key0", message.notificationContent).putExtra("intent_key1", message.notificationTitle));
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e("PushMessageReceiver", "[onNotifyMessageOpened] " + message);
        // The receiver's context is no activity, so the screen needs a task of its own.
        context.startActivity(new Intent(context, ScNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        Log.e("PushMessageReceiver", "[onMessage] " + message);
        // Without a login the method returns before any broadcast or notification.
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        if (AppUtils.flag >= 1) {
            context.sendBroadcast(new Intent("intent_notification").putExtra("intent_key0", message.message).putExtra("intent_key1", message.title));
        }
        String channelId = "message";
        String channelName = "推送消息";
        // contentType "1" selects the warn channel and raw warn sound. Any other value, including
        // null, keeps the message channel; "1".equals avoids a null dereference.
        if ("1".equals(message.contentType)) {
            channelId = "warn";
            channelName = "报警信息";
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        Uri sound = Uri.parse(
                new StringBuilder()
                        .append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                        .append("://")
                        .append(context.getPackageName())
                        .append("/")
                        .append("1".equals(message.contentType) ? R.raw.warn : R.raw.message).toString());
        // Channels exist from API 26 on, and the channel carries the sound there. Creating an
        // existing id again does not change its sound or importance after the first creation.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, null);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Reads and then increments the counter. For example, the first message uses 1 as both the
        // notification id and the PendingIntent request code, and the next uses 2. Distinct ids
        // keep notifications from replacing each other, and distinct request codes keep their
        // PendingIntents apart.
        int i = notificationId;
        notificationId = i + 1;
        builder.setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentTitle(message.title)
                .setContentText(message.message).setSound(sound)
                .setContentIntent(PendingIntent.getActivity(context, i, new Intent(context, ScNotificationActivity.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true);
        notificationManager.notify(i, builder.build());
    }

    @Override
    public void onCommandResult(Context context, CmdMessage message) {
        Log.e("PushMessageReceiver", "[onCommandResult] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("PushMessageReceiver", "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean connected) {
        Log.e("PushMessageReceiver", "[onConnected] " + connected);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        // ensureInit is called with the context before callbacks is read, on every result path.
        AppConstants instance = AppConstants.getInstance();
        int sequence = message.getSequence();
        Logger.i("JIGUANG-TagAliasHelper", "action - onTagOperatorResult, sequence:" + sequence + ",tags:" + message.getTags());
        Logger.i("JIGUANG-TagAliasHelper", "tags size:" + message.getTags().size());
        instance.ensureInit(context);
        // Pending entries are keyed by sequence. A result with no entry is only logged.
        AppConstants.TagBean tagBean = (AppConstants.TagBean) instance.callbacks.get(sequence);
        if (tagBean != null) {
            if (message.getErrorCode() == 0) {
                Logger.i("JIGUANG-TagAliasHelper", "action - modify tag Success,sequence:" + sequence);
                instance.callbacks.remove(sequence);
                Logger.i("JIGUANG-TagAliasHelper", instance.actionName(0) + " tags success");
            } else {
                String str = "Failed to " + instance.actionName(0) + " tags";
                // Error code 6018 adds an extra hint to the logged failure text.
                if (message.getErrorCode() == 6018) {
                    str = str + ", tags is exceed limit need to clean";
                }
                Logger.e("JIGUANG-TagAliasHelper", str + ", errorCode:" + message.getErrorCode());
                instance.handleError(message.getErrorCode(), tagBean);
            }
        }
        // super is called on every path, after this handling.
        super.onTagOperatorResult(context, message);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        String str;
        AppConstants instance = AppConstants.getInstance();
        int sequence = message.getSequence();
        Logger.i("JIGUANG-TagAliasHelper", "action - onCheckTagOperatorResult, sequence:" + sequence + ",checktag:" + message.getCheckTag());
        instance.ensureInit(context);
        // Same lookup as the tag result: the entry is removed on success, and a failure goes to
        // handleError.
        AppConstants.TagBean tagBean = (AppConstants.TagBean) instance.callbacks.get(sequence);
        if (tagBean != null) {
            if (message.getErrorCode() == 0) {
                Logger.i("JIGUANG-TagAliasHelper", "tagBean:" + tagBean);
                instance.callbacks.remove(sequence);
                str = "JIGUANG-TagAliasHelper";
                Logger.i(str, instance.actionName(0) + " tag " + message.getCheckTag() + " bind state success,state:" + message.getTagCheckStateResult());
            } else {
                Logger.e("JIGUANG-TagAliasHelper", "Failed to " + instance.actionName(0) + " tags, errorCode:" + message.getErrorCode());
                instance.handleError(message.getErrorCode(), tagBean);
            }
        }
        super.onCheckTagOperatorResult(context, message);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        String str;
        AppConstants instance = AppConstants.getInstance();
        int sequence = message.getSequence();
        Logger.i("JIGUANG-TagAliasHelper", "action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + message.getAlias());
        instance.ensureInit(context);
        // Same lookup as the tag result, applied to alias operations.
        AppConstants.TagBean tagBean = (AppConstants.TagBean) instance.callbacks.get(sequence);
        if (tagBean != null) {
            if (message.getErrorCode() == 0) {
                Logger.i("JIGUANG-TagAliasHelper", "action - modify alias Success,sequence:" + sequence);
                instance.callbacks.remove(sequence);
                str = "JIGUANG-TagAliasHelper";
                Logger.i(str, instance.actionName(0) + " alias success");
            } else {
                Logger.e("JIGUANG-TagAliasHelper", "Failed to " + instance.actionName(0) + " alias, errorCode:" + message.getErrorCode());
                instance.handleError(message.getErrorCode(), tagBean);
            }
        }
        super.onAliasOperatorResult(context, message);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        AppConstants instance = AppConstants.getInstance();
        int sequence = message.getSequence();
        Logger.i("JIGUANG-TagAliasHelper", "action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + message.getMobileNumber());
        instance.ensureInit(context);
        // Unlike tags and aliases, there is no pending-entry check: the sequence is removed on
        // success whether or not an entry existed.
        if (message.getErrorCode() == 0) {
            Logger.i("JIGUANG-TagAliasHelper", "action - set mobile number Success,sequence:" + sequence);
            instance.callbacks.remove(sequence);
        } else {
            Logger.e("JIGUANG-TagAliasHelper", "Failed to set mobile number, errorCode:" + message.getErrorCode());
            int errorCode = message.getErrorCode();
            String mobileNumber = message.getMobileNumber();
            // Without a network the failure is only logged, and no retry is scheduled.
            if (!AppConstants.NetworkChecker.isConnected(instance.appContext)) {
                Logger.w("JIGUANG-TagAliasHelper", "no network");
            } else if (errorCode == 6002 || errorCode == 6024) {
                Logger.d("JIGUANG-TagAliasHelper", "need retry");
                Message message2 = new Message();
                message2.what = 2;
                message2.obj = mobileNumber;
                instance.handler.sendMessageDelayed(message2, 60000);
                String.format(Locale.ENGLISH, "Failed to set mobile number due to %s. Try again after 60s.", new Object[]{errorCode == 6002 ? "timeout" : "server internal error”"});
            }
        }
        super.onMobileNumberOperatorResult(context, message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e("PushMessageReceiver", "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("PushMessageReceiver", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
