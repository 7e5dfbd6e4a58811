/*
 * Records the kind and text of every message, then posts a toast for it to the main thread, where
 * only one toast is current at a time and each new one cancels the previous. isShowing reads the
 * current toast's view, or a flag kept by toast callbacks. Only the last kind and text go into a
 * Parcel; the toast and handler are rebuilt fresh in the copy.
 */
package com.example.overseagrapher.View.svprogresshud;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import q2.ContextHolder;

/**
 * Short status messages (info, error, success, plain) shown over the current screen. It is put
 * into Bundles by the screens that open the dash-camera dialogs and fragments, so it is
 * Parcelable; a copy read back from a Parcel shows its messages through the application context.
 */
public class SVProgressHUD implements Parcelable {

    private final Context context;
    /**
     * Bound to the main looper, so every toast is created, shown and cancelled on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Toast current;
    /**
     * Written by toast callbacks on the main thread; volatile so a read in isShowing from another
     * thread sees the latest value.
     */
    private volatile boolean showing;
    // The last message shown, with its kind ("info", "error", "success", "message", "status").
    public String lastMessage;
    public String lastKind;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /**
     * Reads in the same order writeToParcel writes: message first, then kind.
     */
    protected SVProgressHUD(Parcel in) {
        this(ContextHolder.context);
        lastMessage = in.readString();
        lastKind = in.readString();
    }

    public void showInfo(String message) {
        show("info", message);
    }

    public void showError(String message) {
        show("error", message);
    }

    public void showSuccess(String message) {
        show("success", message);
    }

    public void showMessage(String message) {
        show("message", message);
    }

    public void showStatus(String message) {
        show("status", message);
    }

    /**
     * With no context the message is not recorded either, unlike the other show methods.
     */
    public void showToast(int resId) {
        if (context != null) {
            show("message", context.getString(resId));
        }
    }

    public boolean isShowing() {
        Toast toast = current;
        // A toast with a view answers through isShown; otherwise the callback flag answers, and it
        // stays false below Android R, where no callback is added.
        return toast != null && (toast.getView() != null ? toast.getView().isShown() : showing);
    }

    public void dismiss() {
        // Posted behind any queued show, so a show followed by dismiss from the same thread
        // cancels that toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        });
    }

    private void show(final String kind, final String message) {
        lastKind = kind;
        lastMessage = message;
        // The kind and text are kept before this check, so even an unshown message is still
        // written into a Parcel.
        if (context == null || message == null) {
            return;
        }
        // Callers show messages from network callbacks too, so the toast is posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                // Error messages stay on screen longer than all other kinds.
                current = Toast.makeText(context, message, "error".equals(kind) ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                showing = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    final Toast toast = current;
                    toast.addCallback(new Toast.Callback() {
                        @Override
                        public void onToastShown() {
                            // Callbacks of a toast that was already replaced leave the flag of the
                            // newer toast alone.
                            if (current == toast) {
                                showing = true;
                            }
                        }

                        @Override
                        public void onToastHidden() {
                            if (current == toast) {
                                showing = false;
                            }
                        }
                    });
                }
                current.show();
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastMessage);
        dest.writeString(lastKind);
    }

    public static final Creator<SVProgressHUD> CREATOR = new Creator<SVProgressHUD>() {
        @Override
        public SVProgressHUD createFromParcel(Parcel in) {
            return new SVProgressHUD(in);
        }

        @Override
        public SVProgressHUD[] newArray(int size) {
            return new SVProgressHUD[size];
        }
    };
}
