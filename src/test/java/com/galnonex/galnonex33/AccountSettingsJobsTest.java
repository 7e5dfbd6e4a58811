package com.galnonex.galnonex33;

import static com.galnonex.galnonex33.AccountJobsTest.next;
import static com.galnonex.galnonex33.AccountJobsTest.smsCode;
import static com.galnonex.galnonex33.AccountJobsTest.tap;
import static com.galnonex.galnonex33.AccountJobsTest.tapAgain;
import static com.galnonex.galnonex33.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonex.galnonex33.activity.ScAboutActivity;
import com.galnonex.galnonex33.activity.ScBdActivity;
import com.galnonex.galnonex33.activity.ScCancelAccountActivity;
import com.galnonex.galnonex33.activity.ScChangePwdActivity;
import com.galnonex.galnonex33.activity.ScChangePwdResultActivity;
import com.galnonex.galnonex33.activity.ScChangePwdSetPwdActivity;
import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity;
import com.galnonex.galnonex33.activity.ScLoginByPasswordActivity;
import com.galnonex.galnonex33.activity.ScNicknameActivity;
import com.galnonex.galnonex33.activity.ScNotificationActivity;
import com.galnonex.galnonex33.activity.ScPdfActivity;
import com.galnonex.galnonex33.activity.ScPolicyActivity;
import com.galnonex.galnonex33.activity.ScPrivacySettingActivity;
import com.galnonex.galnonex33.activity.ScProfileActivity;
import com.galnonex.galnonex33.activity.ScSettingsActivity;
import com.galnonex.galnonex33.activity.ScUserContractActivity;
import com.galnonex.galnonex33.activity.ScUserManualActivity;
import com.galnonex.galnonex33.fragment.ScAdDialogFragment;
import com.galnonex.galnonex33.fragment.ScBannerFragment;
import com.galnonex.galnonex33.fragment.ScHomeFragment;
import com.galnonex.galnonex33.fragment.ScMeFragment;
import com.galnonex.galnonex33.fragment.ScShopFragment;
import com.galnonex.galnonex33.jpush.ScJPushMessageReceiver;
import com.galnonex.galnonex33.social.activity.ScSignatureActivity;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.CrashHandler;
import com.galnonex.galnonex33.util.ErrorToastThread;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.RequestLogCache;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.StringUtils;
import com.galnonex.galnonex33.util.PolicyUrls;
import com.galnonex.galnonex33.util.SessionCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.network.Hosts;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

/** Jobs A8-A17: change password, cancel the account, settings and viewers, profile, privacy, about, home and "me", environment, crash, push. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    @Before
    public void startBackend() {
        AppRun.backend();
    }

    @After
    public void endCountdowns() throws InterruptedException {
        AppRun.stopSmsCountdowns();
    }

    /** A8: settings, change password by SMS code, then the result screen's password login takes the new one. */
    @Test
    public void changePasswordFromSettings() {
        String phone = "13900000008";
        ScHomeActivity home = home(phone);
        ScSettingsActivity settings = settings(home);
        tap(settings, R.id.textView_changePassword);
        ScChangePwdActivity change = next(settings, ScChangePwdActivity.class);
        type(change, R.id.editText_phoneNumber, phone);
        type(change, R.id.editText_verifyCode, smsCode(phone, () -> tap(change, R.id.textView_getCode)));
        tap(change, R.id.textView_next);
        ScChangePwdSetPwdActivity setPwd = next(change, ScChangePwdSetPwdActivity.class);
        type(setPwd, R.id.editText_password, "changed8");
        type(setPwd, R.id.editText_confirm, "changed8");
        tap(setPwd, R.id.textView_next);

        ScChangePwdResultActivity result = next(setPwd, ScChangePwdResultActivity.class);
        assertEquals(result.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // Only the change-password screens close; home and settings stay.
        assertTrue(change.isFinishing());
        assertFalse(home.isFinishing());
        assertFalse(settings.isFinishing());
        tap(result, R.id.textView_button);
        ScLoginByPasswordActivity byPassword = next(result, ScLoginByPasswordActivity.class);
        AppUtils.clearToken();
        type(byPassword, R.id.editText_password, "changed8");
        tap(byPassword, R.id.textView_login);
        AppRun.waitFor(AppUtils::isLoggedIn);
    }

    /** A9: settings, the cancellation terms from the api host, agree, cancel; home shows the logged-out tabs. */
    @Test
    public void cancelTheAccount() {
        ScHomeActivity home = home("13900000009");
        String account = SessionCache.user.getUserId();
        ScSettingsActivity settings = settings(home);
        tap(settings, R.id.textView_cancelAccount);
        ScCancelAccountActivity cancel = next(settings, ScCancelAccountActivity.class);
        assertEquals(Hosts.INSTANCE.apiBaseUrl + "html/instructions/paramountClause2",
                shadowOf((WebView) cancel.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(cancel, R.id.linearLayout_toggle);
        tap(cancel, R.id.textView_button);
        AppRun.waitFor(() -> !AppUtils.isLoggedIn());
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScBannerFragment);
        assertTrue(cancel.isFinishing());
        assertTrue(settings.isFinishing());
        assertFalse(home.isFinishing());
        backHome();
        assertEquals(home.getString(R.string.please_login), meText(home, R.id.textView_nickname));

        // The backend dropped the account: the same phone now logs in to a new one.
        SessionCache.user = null;
        AppRun.logIn("13900000009");
        AppRun.waitFor(() -> SessionCache.user != null);
        assertNotEquals(account, SessionCache.user.getUserId());
    }

    /** A10: the push switch (turned off after confirming, kept by the backend), clearing the cache, the agreements, signing out. */
    @Test
    public void settingsPushSwitchCacheAgreementsAndSignOut() throws IOException {
        ScHomeActivity home = home("13900000010");
        ScSettingsActivity settings = settings(home);
        CompoundButton push = settings.findViewById(R.id.switchButton_notification);
        assertTrue(push.isChecked());
        // Cancelling the confirmation puts the switch back; confirming turns the warnings off.
        push.performClick();
        AppRun.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_cancel).performClick();
        assertTrue(push.isChecked());
        push.performClick();
        tapDialogButton(settings.getString(R.string.ok));
        AppRun.waitFor(() -> SessionCache.user.isWarnPush() == 0);
        SessionCache.user = null;
        AppUtils.requestUserAndDevice();
        AppRun.waitFor(() -> SessionCache.user != null);
        assertEquals(0, SessionCache.user.isWarnPush());

        File junk = new File(settings.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        tap(settings, R.id.linearLayout_cache);
        tapDialogButton(settings.getString(R.string.btn_ok));
        assertFalse(junk.exists());

        tap(settings, R.id.textView_userContract);
        ScUserContractActivity contract = next(settings, ScUserContractActivity.class);
        tap(contract, R.id.textView_userAgreement);
        ScPolicyActivity service = next(contract, ScPolicyActivity.class);
        assertEquals(PolicyUrls.servicePolicyUrl, shadowOf((WebView) service.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(contract, R.id.textView_privacy);
        ScPolicyActivity privacy = next(contract, ScPolicyActivity.class);
        assertEquals(PolicyUrls.privacyPolicyUrl, shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());

        tap(settings, R.id.textView_signOut);
        tapDialogButton(settings.getString(R.string.btn_ok));
        assertFalse(AppUtils.isLoggedIn());
        next(settings, ScLoginByCodeActivity.class);
        assertTrue(settings.isFinishing());
        assertFalse(home.isFinishing());
    }

    /** A11: the "me" header opens the profile; nickname, signature and a picked avatar are saved to the backend. */
    @Test
    public void editTheProfile() throws IOException {
        ScHomeActivity home = home("13900000011");
        tap(home, R.id.linearLayout_me);
        meView(home, R.id.linearLayout_header).performClick();
        ScProfileActivity profile = next(home, ScProfileActivity.class);

        edit(profile, R.id.linearLayout_nickname, ScNicknameActivity.class, R.string.nickname, "Night Rider");
        edit(profile, R.id.linearLayout_signature, ScSignatureActivity.class, R.string.signature, "Ride safe");
        // A new account reads as female; the gender dialog's male picture makes it male.
        tap(profile, R.id.linearLayout_gender);
        ImageView male = ShadowDialog.getLatestDialog().findViewById(R.id.imageView_male);
        assertNotNull(male.getDrawable());
        male.performClick();
        assertEquals(profile.getString(R.string.male), text(profile, R.id.textView_gender));
        tap(profile, R.id.linearLayout_avatar);
        tapDialogButton(profile.getString(R.string.pick_from_album));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        File png = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertNotNull(profile.getAvatarBitmap());

        tap(profile, R.id.textView_save);
        AppRun.waitFor(() -> profile.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // The user read back from the backend.
        SessionCache.user = null;
        AppUtils.requestUserAndDevice();
        AppRun.waitFor(() -> SessionCache.user != null);
        assertEquals(1, SessionCache.user.getSex());
        assertEquals("Night Rider", SessionCache.user.getUserName());
        assertFalse(SessionCache.user.getUserAvatar().isEmpty());

        // A new profile screen reads the signature back from the backend; the "me" header shows the new name.
        ScProfileActivity reopened = Robolectric.buildActivity(ScProfileActivity.class).setup().get();
        AppRun.waitFor(() -> "Ride safe".equals(text(reopened, R.id.textView_signature)));
        assertEquals("Night Rider", text(reopened, R.id.textView_nickname));
        assertEquals(profile.getString(R.string.male), text(reopened, R.id.textView_gender));
        backHome();
        assertEquals("Night Rider", meText(home, R.id.textView_nickname));
    }

    /** A12: the track switch and a list switch go to the backend; the screen opened again shows them. */
    @Test
    public void privacySettingsAreKeptByTheBackend() {
        ScHomeActivity home = home("13900000012");
        ScSettingsActivity settings = settings(home);
        tap(settings, R.id.textView_privacy);
        ScPrivacySettingActivity privacy = next(settings, ScPrivacySettingActivity.class);
        CompoundButton track = privacy.findViewById(R.id.switchButton_track);
        CompoundButton fans = privacy.findViewById(R.id.switchButton_allowFansList);
        AppRun.waitFor(fans::isChecked);
        assertTrue(track.isChecked());
        track.performClick();
        AppRun.waitFor(() -> SessionCache.user.getHistoryLocusSwitch() == 0);
        fans.performClick();
        AppRun.idle();

        ScPrivacySettingActivity again = Robolectric.buildActivity(ScPrivacySettingActivity.class).setup().get();
        CompoundButton follow = again.findViewById(R.id.switchButton_allowFocusList);
        AppRun.waitFor(follow::isChecked);
        assertFalse(((CompoundButton) again.findViewById(R.id.switchButton_allowFansList)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switchButton_track)).isChecked());
    }

    /** A13: about shows the version, copies the WeChat account and offers the hotline. */
    @Test
    public void aboutCopiesTheContacts() {
        ScSettingsActivity settings = settings(home("13900000016"));
        tap(settings, R.id.textView_aboutSOCO);
        ScAboutActivity about = next(settings, ScAboutActivity.class);
        assertTrue(text(about, R.id.textView_version).startsWith("V"));
        tap(about, R.id.textView_wechat);
        assertEquals(about.getString(R.string.copy_wechat_public), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("示例智能", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(about, R.id.textView_telephone);
        assertTrue(dialogTexts().contains("400–555–0100"));
    }

    /** A14: the four tabs (the shop tab with the user's shop page) and the message centre; every "me" entry opens its screen. */
    @Test
    public void homeTabsAndTheMeEntries() {
        ScHomeActivity home = home("13900000017");
        tap(home, R.id.linearLayout_fans);
        assertEquals(1, tab(home));
        // The shop tab shows the user's shop page, which the vehicle tab stored from the backend's answer.
        AppRun.waitFor(() -> SharedPrefsUtils.prefs.contains("shop_url"));
        tap(home, R.id.linearLayout_shop);
        assertEquals(2, tab(home));
        assertEquals(AppRun.backend().baseUrl() + "m-portal/shop.html",
                shadowOf(((ScShopFragment) home.getFragments().get(2)).webView).getLastLoadedUrl());
        tap(home, R.id.linearLayout_me);
        assertEquals(3, tab(home));
        tap(home, R.id.linearLayout_status);
        assertEquals(0, tab(home));
        tap(home, R.id.relativeLayout_message);
        assertEquals(ScNotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(home, R.id.linearLayout_me);
        for (Map.Entry<Integer, Class<?>> entry : ScMeFragment.getEntries().entrySet()) {
            meView(home, entry.getKey()).performClick();
            AppRun.idle();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(home.getResources().getResourceEntryName(entry.getKey()), started);
            assertEquals(entry.getValue().getName(), started.getComponent().getClassName());
        }
    }

    /** A14's rule: logged out, the "me" entries that need an account send the user to log in. */
    @Test
    public void loggedOutMeEntriesAskForALogin() {
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        AppRun.idle();
        assertTrue(home.getFragments().get(0) instanceof ScBannerFragment);
        tap(home, R.id.linearLayout_me);
        assertEquals(home.getString(R.string.please_login), meText(home, R.id.textView_nickname));
        meView(home, R.id.textView_membership).performClick();
        AppRun.idle();
        assertEquals(ScLoginByCodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        meView(home, R.id.textView_manual).performClick();
        AppRun.idle();
        assertEquals(ScMeFragment.getEntries().get(R.id.textView_manual).getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A14: home shows the shop ad with both pictures from the file host; rebuilt by the system while the ad shows, home
     * shows it once again; close closes it, the picture opens the shop page.
     */
    @Test
    public void homeShowsTheShopAdWithBothPictures() {
        ActivityController<ScHomeActivity> run = Robolectric.buildActivity(ScHomeActivity.class).setup();
        assertNotNull(((ImageView) shopAd(run.get()).getDialog().findViewById(R.id.imageView_content)).getDrawable());
        run.recreate();
        ScHomeActivity home = run.get();
        assertNotNull(((ImageView) shopAd(home).getDialog().findViewById(R.id.imageView_content)).getDrawable());
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ScAdDialogFragment).count());
        closeShopAd(home);

        ScHomeActivity again = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        shopAd(again).getDialog().findViewById(R.id.imageView_content).performClick();
        assertEquals(AppRun.backend().baseUrl() + "m-portal/shop.html", shadowOf(again).getNextStartedActivity().getDataString());
        AppRun.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("ad") == null);
    }

    /** A14's rule: the ad needs both pictures; with its close picture missing from the file host, home shows none. */
    @Test
    public void noShopAdWhenAPictureIsMissing() {
        String close = "resource/shop/close.png";
        Glide.tearDown(); // pictures loaded by earlier tests are not kept, as on a phone that never showed the ad
        int asked = AppRun.backend().fileRequests(close);
        AppRun.backend().setServed(close, false);
        ScHomeActivity home;
        try {
            home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
            AppRun.waitFor(() -> AppRun.backend().fileRequests(close) > asked);
        } finally {
            AppRun.backend().setServed(close, true);
        }
        // Served again, the next home shows the ad; the first still has none.
        shopAd(Robolectric.buildActivity(ScHomeActivity.class).setup().get());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("ad"));
    }


    /**
     * A15: the request log holds the app's requests; the debug list (no screen opens it) switches the environment to
     * production and back to the stand-in after confirming, which logs the user out until the next start.
     */
    @Test
    public void environmentSwitchAndRequestLog() {
        AppRun.logIn("13900000018");
        // Read under the lock that the app's request-log interceptor takes as it adds from OkHttp's threads.
        synchronized (RequestLogCache.INSTANCE.requestLogs) {
            assertTrue(RequestLogCache.INSTANCE.requestLogs.stream()
                    .anyMatch(log -> log.getUrl().endsWith("newIndex/loginByCode") && log.getResponse().contains("\"200\"")));
        }
        ScBdActivity bd = Robolectric.buildActivity(ScBdActivity.class).setup().get();
        AppRun.idle();
        switchTo(bd, 3);
        assertEquals(Hosts.ENVIRONMENT_PRODUCTION, SharedPrefsUtils.prefs.getString("environment", ""));
        assertFalse(AppUtils.isLoggedIn());
        assertEquals("应用将自动关闭,请重新打开", ShadowToast.getTextOfLatestToast());
        switchTo(bd, 1);
        assertEquals(Hosts.ENVIRONMENT_LOCAL, SharedPrefsUtils.prefs.getString("environment", ""));
    }

    /** The rule of A3: with the network lost, asking for a log-in code shows the app's network error and sends none. */
    @Test
    public void networkFailureShowsTheBadNetworkToast() {
        ScLoginByCodeActivity login = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        type(login, R.id.editText_phoneNumber, "13900000021");
        AppRun.backend().setReachable(false);
        try {
            tap(login, R.id.textView_getCode);
            AppRun.waitFor(() -> login.getString(R.string.bad_network).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppRun.backend().setReachable(true);
        }
        assertNull(AppRun.backend().lastSmsCode("86", "13900000021"));
    }

    /**
     * A10: a CPX's manual is a PDF on the file host: the chapter opens in the PDF viewer, which downloads it and hands it
     * to its view. Robolectric has no PDF renderer, so the view reports the file unreadable, and the app drops it and
     * offers to load it again, which downloads it anew and hands it to the view again.
     */
    @Test
    public void manualChapterOpensAsAPdfFromTheFileHost() throws IOException {
        ScHomeActivity home = homeWithVehicle("13900000022", "861230010000066");
        tap(home, R.id.linearLayout_me);
        meView(home, R.id.textView_manual).performClick();
        ScUserManualActivity manual = next(home, ScUserManualActivity.class);
        RecyclerView chapters = manual.findViewById(R.id.recyclerView);
        chapters.measure(0, 0);
        chapters.layout(0, 0, 1080, 4000);
        chapters.findViewHolderForAdapterPosition(4).itemView.performClick();
        ScPdfActivity pdf = next(manual, ScPdfActivity.class);
        String url = Hosts.INSTANCE.fileBaseUrl + "resource/instructions/cpx/ins_bat.pdf";
        assertEquals(url, pdf.getIntent().getStringExtra("intent_key0"));
        File file = new File(pdf.getFilesDir(), StringUtils.md5(url));
        String failed = pdf.getString(R.string.load_failed);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains(failed));
        assertFalse(file.exists());

        // Tapped without running the main looper, so the file stays in place until the screen hears of it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pdf.getString(R.string.retry)).performClick();
        String document = downloaded(file);
        assertTrue(document.startsWith("%PDF-1.4"));
        assertTrue(document.contains("GalnoNex CPX: Battery"));
        AppRun.waitFor(() -> !file.exists());
        assertTrue(dialogTexts().contains(failed));
    }

    /** A13 on the dashboard: a pull checks for an update; a newer version offers the store page, an equal one nothing. */
    @Test
    public void pullToRefreshOffersANewerVersionOnly() {
        ScHomeActivity home = homeWithVehicle("13900000023", "861230010000077");
        ScHomeFragment dash = (ScHomeFragment) home.getFragments().get(0);
        dash.onRefresh();
        AppRun.waitFor(() -> dash.getSecondaryDialog() != null && dash.getSecondaryDialog().isShowing());
        // The update dialog itself: a loading dialog of the dashboard's reload may have shown after it.
        View update = dash.getSecondaryDialog().getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(update, texts);
        assertTrue(texts.toString().contains("Version 1.1"));
        find(update, home.getString(R.string.update_now)).performClick();
        AppRun.idle();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // The same version installed: the check answers and nothing is offered.
        dash.getSecondaryDialog().dismiss();
        dash.setSecondaryDialog(null);
        PackageInfo installed = shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName());
        installed.versionCode = 2;
        AppInfo.init(home.getApplication());
        dash.onRefresh();
        // The dashboard's requests (the update check among them) have all been answered on the main thread.
        AppRun.waitFor(() -> dash.getPendingRequests().isEmpty());
        assertNull(dash.getSecondaryDialog());
    }

    /** A16: an uncaught exception shows the error toast and closes every screen (the process exit is refused here). */
    @Test
    public void crashHandlerShowsTheErrorAndClosesEveryScreen() throws InterruptedException {
        ScHomeActivity home = Robolectric.buildActivity(ScHomeActivity.class).setup().get();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // The handler's toast thread has shown its toast once it waits in its own loop.
            AppRun.waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ErrorToastThread)
                    && Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ErrorToastThread)
                    .allMatch(t -> t.getState() == Thread.State.WAITING || t.getState() == Thread.State.TIMED_WAITING));
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(home.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    /** A17: messages handed to the push receiver as the push SDK would: a dialog on the open screen, a notification, the message centre. */
    @Test
    public void pushMessagesReachTheOpenScreenAndTheShade() {
        ScHomeActivity home = home("13900000019");
        ScJPushMessageReceiver receiver = new ScJPushMessageReceiver();
        CustomMessage warn = new CustomMessage();
        warn.title = "Vehicle alarm";
        warn.message = "Your scooter was moved";
        warn.contentType = "1";
        receiver.onMessage(home.getApplication(), warn);
        AppRun.idle();
        assertTrue(dialogTexts().contains("Your scooter was moved"));
        tapDialogButton(home.getString(R.string.detail));
        assertEquals(ScNotificationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("warn", shadowOf(manager).getAllNotifications().get(0).getChannelId());

        NotificationMessage tapped = new NotificationMessage();
        tapped.notificationTitle = "Service";
        tapped.notificationContent = "Your repair is done";
        receiver.onNotifyMessageOpened(home.getApplication(), tapped);
        assertEquals(ScNotificationActivity.class.getName(),
                shadowOf(home.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logged out, custom messages are dropped.
        AppUtils.clearToken();
        receiver.onMessage(home.getApplication(), warn);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    /** A17: a custom message the server sent without a content type (JPush leaves it out then) is posted on the general channel. */
    @Test
    public void pushMessageWithoutAContentTypePostsItsNotification() {
        AppRun.logIn("13900000024");
        Context app = RuntimeEnvironment.getApplication();
        CustomMessage news = new CustomMessage();
        news.title = "Service";
        news.message = "Your repair is booked";
        new ScJPushMessageReceiver().onMessage(app, news);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("message", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }

    // ---- helpers ----

    private static ActivityController<ScHomeActivity> homeRun;

    /** Logs in by SMS code, then opens home as the app does after the start. */
    static ScHomeActivity home(String phone) {
        AppRun.logIn(phone);
        return openHome();
    }

    /** Home as the app opens it after the start, once the user's data came, with its shop ad closed. */
    static ScHomeActivity openHome() {
        AppRun.waitFor(() -> SessionCache.user != null);
        homeRun = Robolectric.buildActivity(ScHomeActivity.class).setup();
        AppRun.idle();
        closeShopAd(homeRun.get());
        return homeRun.get();
    }

    /** Logs in with the vehicle bound and its warranty in force (as the service jobs do), and opens home on its dashboard. */
    static ScHomeActivity homeWithVehicle(String phone, String imei) {
        ServiceJobsTest.logInWithVehicle(phone, imei);
        ScHomeActivity home = openHome();
        AppRun.waitFor(() -> home.getFragments().get(0) instanceof ScHomeFragment && home.getFragments().get(0).getView() != null
                && SessionCache.device != null && imei.equals(SessionCache.device.getDeviceNo()));
        return home;
    }

    /** The file once the download (on the downloader's thread) has put it in place. */
    private static String downloaded(File file) throws IOException {
        for (int i = 0; i < 200 && !file.exists(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("not downloaded: " + file, file.exists());
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The shop ad home shows, once both pictures have loaded and stand in its views. */
    private static ScAdDialogFragment shopAd(ScHomeActivity home) {
        AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ad") != null);
        ScAdDialogFragment ad = (ScAdDialogFragment) home.getSupportFragmentManager().findFragmentByTag("ad");
        AppRun.waitFor(() -> ad.getDialog() != null && ad.getDialog().isShowing()
                && ((ImageView) ad.getDialog().findViewById(R.id.imageView_close)).getDrawable() != null);
        return ad;
    }

    /** Closes the shop ad home shows as it opens, as a user would; the dialogs a test reads come after it. */
    static void closeShopAd(ScHomeActivity home) {
        shopAd(home).getDialog().findViewById(R.id.imageView_close).performClick();
        AppRun.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ad") == null);
    }

    /** The screens on top have closed: home comes back to the front. */
    static void backHome() {
        homeRun.pause().stop().restart().start().resume();
        AppRun.idle();
    }

    /** "Me" tab, then its settings entry. */
    static ScSettingsActivity settings(ScHomeActivity home) {
        tap(home, R.id.linearLayout_me);
        meView(home, R.id.textView_settings).performClick();
        return next(home, ScSettingsActivity.class);
    }

    static int tab(ScHomeActivity home) {
        return ((androidx.viewpager2.widget.ViewPager2) home.findViewById(R.id.viewPager)).getCurrentItem();
    }

    static View meView(ScHomeActivity home, int id) {
        View root = home.getFragments().get(3).getView();
        assertNotNull("the me tab has no view", root);
        return root.findViewById(id);
    }

    static String meText(ScHomeActivity home, int id) {
        return ((TextView) meView(home, id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens a profile row's edit screen, checks its title, types the text, saves, and hands the result back. */
    private static void edit(ScProfileActivity profile, int row, Class<? extends ScNicknameActivity> screen, int title,
            String value) {
        tap(profile, row);
        Intent request = shadowOf(profile).peekNextStartedActivity();
        ScNicknameActivity editor = next(profile, screen);
        assertEquals(editor.getString(title), text(editor, R.id.titlebar_title));
        type(editor, R.id.editText, value);
        tap(editor, R.id.textView_save);
        shadowOf(profile).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** Taps the button with that text in the dialog shown last. */
    static void tapDialogButton(String text) {
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text + " in " + dialogTexts(), button);
        button.performClick();
        AppRun.idle();
    }

    static String dialogTexts() {
        StringBuilder all = new StringBuilder();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        return all.toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** Taps a row of the environment list and confirms. */
    private static void switchTo(ScBdActivity bd, int row) {
        bd.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        tapDialogButton("想好了");
    }

    /** Refuses the process exit the crash handler asks for; allows everything else. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkExit(int status) {
            throw new SecurityException("no exit in a test");
        }

        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkPermission(java.security.Permission perm, Object context) {
        }
    }
}
