/*
 * Result handler for a remote-unlock request. On success it posts the activity's unlockTask to the
 * main thread after 3000 ms; on error it shows a message and returns the screen to its lock state.
 */
package com.galnonex.galnonex33.activity;

import android.text.TextUtils;

import app.network.ResponseCallback;
import com.galnonex.lib.utils.SocoHandlerUtil;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.util.AppUtils;

import java.io.IOException;

public class RemoteUnlockErrorCallback extends ResponseCallback<String> {

    public final ScRemoteUnlockActivity activity;

    public RemoteUnlockErrorCallback(ScRemoteUnlockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        SocoHandlerUtil.getMainHandler().postDelayed(activity.unlockTask, 3000L);
    }

    @Override
    public void onError(Throwable e) {
        // A null error gives the generic error string, an IOException the bad-network string, and
        // anything else its own message, which may be null or empty.
        String msg = e == null ? AppUtils.getString(R.string.error) : e instanceof IOException ?
                AppUtils.getString(R.string.bad_network) : e.getMessage();
        // isEmpty catches both null and empty, so no blank toast is shown.
        if (!TextUtils.isEmpty(msg)) {
            ViewUtils.showToastMessage(msg);
        }
        // State is reset before showStatus picks Locked or Unlocked from activity.locked.
        activity.resetState();
        activity.showStatus(activity.locked ? ScRemoteUnlockActivity.Status.Locked : ScRemoteUnlockActivity.Status.Unlocked);
    }
}
