package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galnonex.galnonex33.activity.ScLoginByCodeActivity;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** What the job tests share: the backend stand-in, waiting for its answers, following the screens the app opens, logging in. */
public final class AppRun {

    private AppRun() {
    }

    /** The backend stand-in, started once (before anything loads the app's Hosts). */
    public static BackendServer backend() {
        return BackendServer.shared();
    }

    /** How long, in real time, a test waits for one of the app's signals. */
    public static final long CEILING_MILLIS = 10_000;

    /** Runs the main looper until the condition holds; the backend answers on Rx's io threads. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + CEILING_MILLIS;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that [from] started last, which must be of the given class, created and resumed as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextScreen(from, expected).get();
    }

    /** As next(), but its controller, with which the test has Android rebuild the screen (a turn of the phone). */
    public static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> expected) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * Each code sent starts the log-in screen's 60 s countdown on an Rx thread, which broadcasts through the
     * application. Left running past the test, a tick meets a torn-down application and the app's crash handler ends
     * the JVM; so every test that sends a code runs the countdown out (its shared seconds set below zero) afterwards.
     */
    public static void stopSmsCountdowns() throws InterruptedException {
        do {
            ScLoginByCodeActivity.countdownSeconds = -100;
            Thread.sleep(1100);
        } while (ScLoginByCodeActivity.countdownSeconds >= 0);
    }

    /** Logs in through the SMS-code screen with the code the backend stand-in sent to the phone (+86). */
    public static void logIn(String phone) {
        backend();
        ScLoginByCodeActivity login = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_phoneNumber)).setText(phone);
        login.findViewById(R.id.textView_getCode).performClick();
        waitFor(() -> backend().lastSmsCode("86", phone) != null);
        ((EditText) login.findViewById(R.id.editText_verifyCode)).setText(backend().lastSmsCode("86", phone));
        login.findViewById(R.id.relativeLayout_read).performClick();
        login.findViewById(R.id.textView_next).performClick();
        // An earlier account's session counts as logged in too: wait for this phone's user.
        waitFor(() -> AppUtils.isLoggedIn() && SessionCache.user != null && phone.equals(SessionCache.user.getPhone()));
    }
}
