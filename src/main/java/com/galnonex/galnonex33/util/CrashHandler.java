/*
 * Uncaught-exception handler kept as a lazily created singleton. It logs the throwable, starts
 * ErrorToastThread to show an error toast, waits two seconds, then finishes every tracked activity
 * and kills the process.
 */
package com.galnonex.galnonex33.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.galnonex.lib.utils.ActivityStack;


import java.text.SimpleDateFormat;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public String tag = CrashHandler.class.getSimpleName();
    public Thread.UncaughtExceptionHandler defaultHandler;
    public static CrashHandler instance;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    private CrashHandler() {
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
        boolean handled;
        if (throwable != null) {
            Log.e(tag, "Uncaught exception in thread " + thread.getName(), throwable);
            new ErrorToastThread(this).start();
            handled = true;
        } else {
            handled = false;
        }

        // defaultHandler is reached only when the throwable is null; a non-null throwable always
        // takes the shutdown path.
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        } else {
            try {
                // The pause gives the toast thread time to display before the process is killed.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                Log.e(tag, "error : ", e);
            }

            try {
                ActivityStack.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return;
            } catch (Exception e) {
                return;
            }
        }
    }
}
