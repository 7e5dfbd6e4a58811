/*
 * Marks the first image view as the activity's selected slot before opening the image picker, so
 * the slot is already set by the time a picked or captured image comes back.
 */
package app.repair.callback;

import android.view.View;

import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;

import com.galnonex.lib.utils.DebouncedClickListener;

public class FirstOptionClickListener extends DebouncedClickListener {
    public final UserFeedBackActivity activity;

    public FirstOptionClickListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        activity.selectedImageView = activity.firstImageView;
        UserFeedBackActivity.showImagePicker(activity);
    }
}
