package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonex.galnonex33.activity.ScGuideActivity;
import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScSplashActivity;
import com.galnonex.lib.utils.SharedPrefsUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.camera.CameraStandIn;

/**
 * The start as Android makes it: ScApplication (from the manifest), then the launcher ScSplashActivity against the
 * backend stand-in; the agreement-update dialog, then the guide on first launch, else home. With
 * -Dstart.print=true it prints the texts and controls of each screen it reaches (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startBackend() {
        AppRun.backend();
        // The dash camera the dashboard's tile reaches, on this machine (config.AppConfig's settings).
        CameraStandIn.shared();
    }

    /** A1: the guide shows its Go button on the last page only; Go opens home. */
    @Test
    public void firstLaunchAgreesThenOpensTheGuide() {
        Intent next = agreeOnSplash();
        assertEquals(ScGuideActivity.class.getName(), next.getComponent().getClassName());
        ScGuideActivity guide = Robolectric.buildActivity(ScGuideActivity.class, next).setup().get();
        print("guide", guide.getWindow().getDecorView());
        View go = guide.findViewById(R.id.textView_go);
        assertNotEquals(View.VISIBLE, go.getVisibility());
        guide.getViewPager().setCurrentItem(guide.getGuideImages().length - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertEquals(ScHomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterLaunchOpensHomeWithItsFourTabs() {
        SharedPrefsUtils.prefs.edit().putBoolean("guide", false).apply();
        Intent next = agreeOnSplash();
        assertEquals(ScHomeActivity.class.getName(), next.getComponent().getClassName());
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, home.getFragments().size());
        print("home", home.getWindow().getDecorView());
    }

    /** Starts the splash, waits for the agreement dialog, taps agree and returns the activity it starts. */
    private static Intent agreeOnSplash() {
        ScSplashActivity splash = Robolectric.buildActivity(ScSplashActivity.class).setup().get();
        AppRun.waitFor(() -> splash.getDialog() != null && splash.getDialog().isShowing());
        View root = splash.getDialog().getWindow().getDecorView();
        print("splash (agreement dialog)", root);
        root.findViewById(R.id.textView_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static void print(String screen, View root) {
        if (Boolean.getBoolean("start.print")) {
            System.out.println("== " + screen);
            printTree(root, "  ");
        }
    }

    private static void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.isClickable() && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " (control)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
