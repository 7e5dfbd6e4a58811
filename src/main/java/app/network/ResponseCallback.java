package app.network;

import android.text.TextUtils;
import android.util.Log;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.lib.network.RequestCallback;
import com.galnonex.lib.utils.ViewUtils;

import java.io.IOException;

/**
 * Callback for a backend call, which answers with the ScBaseResponse envelope. Status "200" hands
 * the envelope's data to onSuccess; any other status hands the backend's message to onError as a
 * ResponseException. A call that gets no answer (no network, timeout) reaches onError with its
 * exception. onError passes the error to onFailure, which shows it as a toast, and then calls
 * onRetry.
 * <p>
 * Around that: onStart when the request starts, onComplete when it ends either way (which calls
 * onFinish unless overridden).
 */
public abstract class ResponseCallback<T> extends RequestCallback<ScBaseResponse<T>> {

    private static final String TAG = "ResponseCallback";

    /**
     * The status of a successful call.
     */
    public static final String STATUS_SUCCESS = "200";

    /**
     * Unwraps the envelope. Not overridable: subclasses receive the data in onSuccess(T).
     */
    @Override
    public final void onSuccess(ScBaseResponse<T> response) {
        if (response == null) {
            onError(new ResponseException(null, null));
        } else if (STATUS_SUCCESS.equals(response.getStatus())) {
            onSuccess(response.getData());
        } else {
            onError(new ResponseException(response.getStatus(), response.getMessage()));
        }
    }

    /**
     * The data of a successful call; null when the backend sent none.
     */
    public abstract void onSuccess(T data);

    /**
     * Either a failed call or a status other than "200" (then a ResponseException).
     */
    @Override
    public void onError(Throwable error) {
        onFailure(error);
        onRetry();
    }

    /**
     * Shows the error as a toast.
     */
    public void onFailure(Throwable error) {
        showError(error);
    }

    /**
     * Runs after a failure has been handled.
     */
    public void onRetry() {
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        onStart();
    }

    @Override
    public void onRequestEnd() {
        super.onRequestEnd();
        onComplete();
    }

    /**
     * Runs when the request starts, on the thread that executes it.
     */
    public void onStart() {
    }

    /**
     * Runs when the request has ended, after onSuccess or onError.
     */
    public void onComplete() {
        onFinish();
    }

    /**
     * Runs when the request has ended, after onSuccess or onError.
     */
    public void onFinish() {
    }

    /**
     * Toasts an error: the generic text for null, the network text for an I/O failure, otherwise
     * its message (the generic text when a backend answer came without one).
     */
    public static void showError(Throwable error) {
        if (error == null) {
            ViewUtils.showToastResource(R.string.error);
        } else if (error instanceof IOException) {
            ViewUtils.showToastResource(R.string.bad_network);
        } else if (!TextUtils.isEmpty(error.getMessage())) {
            ViewUtils.showToastMessage(error.getMessage());
        } else if (error instanceof ResponseException) {
            ViewUtils.showToastResource(R.string.error);
        }
    }

    /**
     * Writes the error to the log without showing anything.
     */
    public static void log(Throwable error) {
        Log.w(TAG, "request failed", error);
    }

    /**
     * A backend answer whose status is not "200". The message is the backend's.
     */
    public static class ResponseException extends RuntimeException {
        public final String status;

        public ResponseException(String status, String message) {
            super(message);
            this.status = status;
        }
    }
}
