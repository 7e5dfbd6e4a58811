/*
 * Handles the reply to an IMEI bind request. An error becomes a toast: a generic text for a null
 * throwable, a bad-network text for connect or timeout failures, otherwise the exception's own
 * message. On success the server message is always shown. Only status "200" with backToHome set
 * marks the home screen and fragment for refresh and then closes pages: the top two on
 * ActivityStack, or, when the launching intent carries a class under intent_key3, through popUntil
 * with that class.
 */
package com.galnonex.galnonex33.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galnonex.lib.network.RequestCallback;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.fragment.ScHomeFragment;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.util.AppUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ImeiBindCallback extends RequestCallback {
    public final ScInputIMEIActivity activity;
    public final boolean backToHome;

    public ImeiBindCallback(ScInputIMEIActivity activity, boolean backToHome) {
        this.activity = activity;
        this.backToHome = backToHome;

    }

    @Override
    public void onError(Throwable throwable) {
        String message = throwable == null ?
                AppUtils.getString(R.string.error)
                : throwable instanceof ConnectException
                || throwable instanceof SocketTimeoutException ?
                AppUtils.getString(R.string.bad_network) : throwable.getMessage();
        // getMessage() can be null or empty, and then no toast is shown.
        if (!TextUtils.isEmpty(message)) {
            ViewUtils.showToastMessage(message);
        }
    }

    @Override
    public void onSuccess(ScBaseResponse o) {
        ScBaseResponse bean = (ScBaseResponse) o;
        ViewUtils.showToastMessage(bean.getMessage());
        if (bean.getStatus().equals("200") && backToHome) {
            Intent intent = activity.getIntent();
            ScHomeActivity.requestStatusRefresh();
            ScHomeFragment.setNeedRefresh(true);
            if (intent == null || !intent.hasExtra("intent_key3")) {
                // 关闭栈顶的两个页面
                for (int i = 0; i < 2; i++) {
                    if (ActivityStack.activities.size() > 0) {
                        int index = ActivityStack.activities.size() - 1;
                        Activity previous = ActivityStack.activities.get(index);
                        ActivityStack.activities.remove(index);
                        previous.finish();

                    } else {
                        return;
                    }
                }
            } else {
                Class clazz = (Class) intent.getSerializableExtra("intent_key3");
                ActivityStack.popUntil(clazz, false);
            }
        }
    }
}
