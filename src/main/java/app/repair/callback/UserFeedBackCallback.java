/*
 * Receives the image upload response for user feedback and submits the feedback with the returned
 * URLs, together with the error ids and description captured at submit time. On failure it shows a
 * message and hides the loading dialog.
 */
package app.repair.callback;

import android.text.TextUtils;

import com.galnonex.lib.R;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;
import com.galnonex.galnonex33.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

public class UserFeedBackCallback extends ResponseCallback<List> {
    public final UserFeedBackActivity activity;
    public final String errorIds;
    public final String description;

    public UserFeedBackCallback(UserFeedBackActivity activity, String errorIds, String description) {
        this.activity = activity;
        this.errorIds = errorIds;
        this.description = description;
    }

    @Override
    public void onSuccess(List list) {
        ArrayList<String> imageUrlArray = new ArrayList<>();
        if (list != null) {
            imageUrlArray.addAll(list);
        }
        activity.submitFeedback(errorIds, description, imageUrlArray);
    }

    @Override
    public void onFailure(Throwable t) {
        // A null throwable gives the generic error string, an IOException gives the bad-network
        // string, and anything else gives its own message. An empty or null message shows no
        // toast, but the dialog is dismissed either way.
        String msg = null;
        if (t == null) {
            msg = AppUtils.getString(R.string.error);
        } else if (t instanceof IOException) {
            msg = AppUtils.getString(com.galnonex.galnonex33.R.string.bad_network);
        } else {
            msg = t.getMessage();
        }
        if (!TextUtils.isEmpty(msg)) {
            ViewUtils.showToastMessage(msg);
        }
        activity.loadingDialog.dismiss();
    }
}
