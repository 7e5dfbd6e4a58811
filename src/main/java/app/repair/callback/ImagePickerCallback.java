/*
 * Handles the image source dialog. Confirm starts the camera, which writes into a new timestamped
 * JPEG under a Photo folder in external storage; cancel opens the system content picker for any
 * image type. Results return to the activity under request code 350 for the camera and 300 for the
 * picker, and the camera's target file stays in photoFile so the result can be read.
 */
package app.repair.callback;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.galnonex.lib.utils.DialogUtils;
import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;

import java.io.File;

public class ImagePickerCallback implements DialogUtils.DialogCallback {
    public final UserFeedBackActivity activity;

    public ImagePickerCallback(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + activity.getPackageName() + "/Photo", System.currentTimeMillis() + ".jpg");
        File parentFile = activity.photoFile.getParentFile();
        // The directory is created if it is missing, so the camera app has a place to write the
        // file.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        Intent intent = null;
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = FileProvider.getUriForFile(activity, "com.galnonex.galnonex33.fileprovider", activity.photoFile);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            uri = Uri.fromFile(activity.photoFile);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 350);
    }

    @Override
    public void onCancel() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(intent, 300);
    }
}
