/*
 * Compresses up to three feedback images one after another with Luban and adds each result to a
 * shared file list and to one multipart form builder under the "files" field. It then passes the
 * builder to the activity's upload. Each step checks whether the activity's next image slot is
 * set: if so it compresses that image, and if not it stops and uploads. The slots must therefore
 * be filled in order for later images to be included.
 */
package app.repair.callback;

import com.galnonex.galnonex33.activity.repair.UserFeedBackActivity;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Handles the first image's compression. The list and builder given to the constructor are shared
 * and added to by every later step of the chain.
 */
public class FeedBackImageUploadCallback implements OnCompressListener {
    public final UserFeedBackActivity activity;
    public final List files;
    public final MultipartBody.Builder builder;
    public final String errorIds;
    public final String description;

    public FeedBackImageUploadCallback(UserFeedBackActivity activity, List files, MultipartBody.Builder builder, String errorIds, String description) {
        this.activity = activity;
        this.files = files;
        this.builder = builder;
        this.errorIds = errorIds;
        this.description = description;
    }

    @Override
    public void onSuccess(File file) {
        // Storing the compressed file back on the activity replaces the original path for the rest
        // of this submission.
        activity.firstImageFile = file;
        files.add(activity.firstImageFile);
        builder.addFormDataPart("files", "android_image_files01.jpg",
                RequestBody.create(MediaType.parse("image/*"), activity.firstImageFile));

        // With no second image the form holds exactly one file part and the upload starts here.
        // For example, images in slots one and two with none in three give two parts.
        if (activity.secondImageFile == null) {
            UserFeedBackActivity.uploadImages(activity, errorIds, description, builder);
        } else {
            Luban.Builder luban2 = new Luban.Builder(activity);
            luban2.load(activity.secondImageFile);
            luban2.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    activity.secondImageFile = file;
                    files.add(activity.secondImageFile);
                    builder.addFormDataPart("files", "android_image_files01.jpg",
                            RequestBody.create(MediaType.parse("image/*"), activity.secondImageFile));

                    // The third slot is reached only when the second was set, so the order of
                    // slots decides what gets sent.
                    if (activity.thirdImageFile == null) {
                        UserFeedBackActivity.uploadImages(activity, errorIds, description, builder);
                    } else {
                        Luban.Builder luban3 = new Luban.Builder(activity);
                        luban3.load(activity.thirdImageFile);
                        luban3.setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                activity.thirdImageFile = file;
                                files.add(activity.thirdImageFile);
                                builder.addFormDataPart("files", "android_image_files01.jpg",
                                        RequestBody.create(MediaType.parse("image/*"), activity.thirdImageFile));

                                // Three parts is the most this chain adds before uploading.
                                UserFeedBackActivity.uploadImages(activity, errorIds, description, builder);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Falls back to the uncompressed third image, the same way the
                                // first two steps do.
                                onSuccess(activity.thirdImageFile);
                            }
                        });
                        luban3.launch();
                    }
                }

                // A failed second compression continues the chain with the uncompressed image.
                @Override
                public void onError(Throwable e) {
                    onSuccess(activity.secondImageFile);
                }
            });
            luban2.launch();
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * A failed first compression continues the chain with the uncompressed image.
     */
    @Override
    public void onError(Throwable e) {
        onSuccess(activity.firstImageFile);
    }
}
