package progress;

import okhttp3.Callback;

/**
 * Progress of a transfer to or from the camera (upload, firmware or file download): onProgress
 * while bytes move, then onSuccess with the result text, or the Callback's onFailure.
 */
public interface ProgressCallback extends Callback {

    void onProgress(double done, double total);

    void onSuccess(String result);
}
