/*
 * Validates the feedback form on submit and starts sending it. At least one error type must be
 * chosen and the description must hold five or more characters; otherwise a toast is shown and
 * nothing is sent. With a first image present, compression and upload go through
 * FeedBackImageUploadCallback. Without one, the feedback is submitted directly with a null image
 * list.
 */
package app.repair.callback;

import android.text.TextUtils;
import android.view.View;

import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;
import com.galnonex.galnonex33.network.bean.ErrorFeedBackBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.galnonex.lib.utils.DebouncedClickListener;
import okhttp3.MultipartBody;
import top.zibin.luban.Luban;

public class FeedBackSubmitClickListener extends DebouncedClickListener {
    public final UserFeedBackActivity activity;

    public FeedBackSubmitClickListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        List<File> images = new ArrayList<>();

        List<ErrorFeedBackBean> list = activity.errorAdapter.getData();
        String errorIds = "";
        for (ErrorFeedBackBean bean : list) {
            if (bean.isHasBeanChoosed()) {
                // Each chosen id is followed by a comma, so ids 3 and 7 give "3,7," with a
                // trailing separator.
                errorIds += (new StringBuilder().append(bean.getErrorId()).append(",").toString());
            }
        }
        if (errorIds.equals("")) {
            ViewUtils.showToastResource(R.string.feedbackwaring01);
            return;
        }

        String description = activity.descriptionInput.getText().toString();
        // "abcd" (four characters) is rejected, while "abcde" passes.
        if (TextUtils.isEmpty(description) || description.length() < 5) {
            ViewUtils.showToastResource(R.string.feedbackwaring02);
            return;
        }

        // The loading dialog is shown before the asynchronous work starts; UserFeedBackCallback's
        // failure path dismisses it.
        activity.loadingDialog.show();
        if (activity.firstImageFile != null) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            Luban.Builder luban1 = new Luban.Builder(activity);
            luban1.load(activity.firstImageFile);
            luban1.setCompressListener(new FeedBackImageUploadCallback(activity, images, builder, errorIds, description));
            luban1.launch();
        } else {
            activity.submitFeedback(errorIds, description, null);
        }
    }
}
