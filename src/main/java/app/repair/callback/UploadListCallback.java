/*
 * Copies the uploaded image URL list into an ArrayList, which stays empty when the response list
 * is null, and submits the feedback through the activity held by the completion observer.
 */
package app.repair.callback;

import java.util.ArrayList;
import java.util.List;

import app.network.ResponseCallback;

public class UploadListCallback extends ResponseCallback<List> {
    public final UploadCompletionObserver observer;

    public UploadListCallback(UploadCompletionObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onSuccess(List list) {
        ArrayList<String> imageUrlArray = new ArrayList<>();
        if (list != null) {
            imageUrlArray.addAll(list);
        }
        observer.activity.submitFeedback(imageUrlArray);
    }
}
