/*
 * Marks the second image view as the activity's selected slot before opening the image picker, so
 * the slot is already set by the time a picked or captured image comes back.
 */
package app.repair.callback;

import android.view.View;

import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;

import com.galnonex.lib.utils.DebouncedClickListener;

public class SecondOptionClickListener extends DebouncedClickListener {
    public final UserFeedBackActivity activity;

    public SecondOptionClickListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        activity.selectedImageView = activity.secondImageView;
        UserFeedBackActivity.showImagePicker(activity);
    }
}
