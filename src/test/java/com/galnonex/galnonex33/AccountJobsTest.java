package com.galnonex.galnonex33;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.galnonex.galnonex33.activity.ScAgreementActivity;
import com.galnonex.galnonex33.activity.ScBindPhoneActivity;
import com.galnonex.galnonex33.activity.ScForgetPwdActivity;
import com.galnonex.galnonex33.activity.ScForgetPwdResultActivity;
import com.galnonex.galnonex33.activity.ScForgetPwdSetPwdActivity;
import com.galnonex.galnonex33.activity.ScHomeActivity;
import com.galnonex.galnonex33.activity.ScLoginByCodeActivity;
import com.galnonex.galnonex33.activity.ScLoginByPasswordActivity;
import com.galnonex.galnonex33.activity.ScSelectCountryActivity;
import com.galnonex.galnonex33.activity.ScSignUpActivity;
import com.galnonex.galnonex33.activity.ScSignUpResultActivity;
import com.galnonex.galnonex33.activity.ScSignUpSetPwdActivity;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.PolicyUrls;
import com.galnonex.galnonex33.wxapi.WXEntryActivity;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

/** Jobs A3-A7: sign up, log in by code and by password, WeChat, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void startBackend() {
        AppRun.backend();
    }

    @After
    public void endCountdowns() throws InterruptedException {
        AppRun.stopSmsCountdowns();
    }

    @Test
    public void logInByCodeWithTheCodeTheBackendSent() {
        AppRun.logIn("13900000001");
        assertTrue(AppUtils.isLoggedIn());
    }

    /**
     * A3: nothing in the app opens the sign-up screen, so it is started as Android would from its manifest entry. Another
     * account has logged in on the phone before; the new one is the one that logs in.
     */
    @Test
    public void signUpWithTheSmsCodeThenTheResultLogsInByPassword() {
        AppRun.logIn("13900002401");
        String phone = "13900000003";
        ScSignUpActivity signUp = Robolectric.buildActivity(ScSignUpActivity.class).setup().get();
        type(signUp, R.id.editText_phoneNumber, phone);
        type(signUp, R.id.editText_verifyCode, smsCode(phone, () -> tap(signUp, R.id.textView_getCode)));
        tap(signUp, R.id.textView_next);

        ScSignUpSetPwdActivity setPwd = next(signUp, ScSignUpSetPwdActivity.class);
        type(setPwd, R.id.editText_password, "secret77");
        type(setPwd, R.id.editText_confirm, "secret77");
        tap(setPwd, R.id.textView_next);

        ScSignUpResultActivity result = next(setPwd, ScSignUpResultActivity.class);
        assertEquals(result.getString(R.string.register_success_result), ShadowToast.getTextOfLatestToast());
        tap(result, R.id.textView_button);
        // The result hands phone, password and country to the password screen, which logs in by itself.
        next(result, ScLoginByPasswordActivity.class);
        AppRun.waitFor(() -> phone.equals(SharedPrefsUtils.prefs.getString("preference_phoneNumber", null)));
        assertTrue(AppUtils.isLoggedIn());
    }

    /** A3's rules: empty phone, the country picker, short and mismatched passwords, a wrong code, back on the result, a phone already registered. */
    @Test
    public void signUpRefusesBadInput() {
        ScSignUpActivity signUp = Robolectric.buildActivity(ScSignUpActivity.class).setup().get();
        tap(signUp, R.id.textView_getCode);
        assertEquals(signUp.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());

        String phone = "13900000013";
        type(signUp, R.id.editText_phoneNumber, phone);
        String code = smsCode(phone, () -> tapAgain(signUp, R.id.textView_getCode));
        // The app's own answer to the code request shows its toast; waiting for it keeps it from landing after the next one.
        AppRun.waitFor(() -> signUp.getString(R.string.verification_code_has_been_sent).equals(ShadowToast.getTextOfLatestToast()));
        type(signUp, R.id.editText_verifyCode, code.equals("000000") ? "111111" : "000000");
        tap(signUp, R.id.textView_next);
        AppRun.waitFor(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());

        type(signUp, R.id.editText_verifyCode, code);
        tapAgain(signUp, R.id.textView_next);
        ScSignUpSetPwdActivity setPwd = next(signUp, ScSignUpSetPwdActivity.class);
        type(setPwd, R.id.editText_password, "12345");
        tap(setPwd, R.id.textView_next);
        assertEquals(setPwd.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());
        type(setPwd, R.id.editText_password, "123456");
        type(setPwd, R.id.editText_confirm, "123457");
        tapAgain(setPwd, R.id.textView_next);
        assertEquals(setPwd.getString(R.string.please_reenter), ShadowToast.getTextOfLatestToast());

        // The phone is taken once registered: asking again for a sign-up code is refused by the backend.
        type(setPwd, R.id.editText_confirm, "123456");
        tapAgain(setPwd, R.id.textView_next);
        ScSignUpResultActivity result = next(setPwd, ScSignUpResultActivity.class);
        // Back on the result screen does what its button does: the log-in screen opens and the result closes.
        result.onBackPressed();
        assertEquals(ScLoginByPasswordActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
        ScSignUpActivity again = Robolectric.buildActivity(ScSignUpActivity.class).setup().get();
        type(again, R.id.editText_phoneNumber, phone);
        tap(again, R.id.textView_getCode);
        AppRun.waitFor(() -> "This phone number is already registered".equals(ShadowToast.getTextOfLatestToast()));

        // The picker lists the backend's countries; picking one changes the code shown.
        tap(again, R.id.textView_countryCode);
        Intent request = shadowOf(again).peekNextStartedActivity();
        ScSelectCountryActivity picker = next(again, ScSelectCountryActivity.class);
        AppRun.waitFor(() -> picker.countryListAdapter != null);
        int hongKong = picker.allCountries.indexOf(picker.allCountries.stream()
                .filter(c -> "852".equals(c.getPhoneCode())).findFirst().get());
        picker.countryListAdapter.getView(hongKong, null, picker.countryList).findViewById(R.id.layout_click).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(again).receiveResult(request, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        assertEquals("+852", again.countryCodeView.getText().toString());
        assertEquals("852", again.selectedCountry.getPhoneCode());
    }

    /** A7 then A5: a logged-out user resets the password from the password screen and logs in with the new one. */
    @Test
    public void forgotPasswordThenLogInByPassword() {
        String phone = "13900000007";
        AppRun.logIn(phone);
        AppUtils.clearToken();

        ScLoginByCodeActivity byCode = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        tap(byCode, R.id.relativeLayout_read);
        tap(byCode, R.id.textView_loginByPassword);
        ScLoginByPasswordActivity byPassword = next(byCode, ScLoginByPasswordActivity.class);
        tap(byPassword, R.id.textView_forgetPassword);

        ScForgetPwdActivity forget = next(byPassword, ScForgetPwdActivity.class);
        type(forget, R.id.editText_phoneNumber, phone);
        type(forget, R.id.editText_verifyCode, smsCode(phone, () -> tap(forget, R.id.textView_getCode)));
        tap(forget, R.id.textView_next);
        ScForgetPwdSetPwdActivity setPwd = next(forget, ScForgetPwdSetPwdActivity.class);
        type(setPwd, R.id.editText_password, "newpass7");
        type(setPwd, R.id.editText_confirm, "newpass7");
        tap(setPwd, R.id.textView_next);

        ScForgetPwdResultActivity result = next(setPwd, ScForgetPwdResultActivity.class);
        // The screens the user came from stay open; only the reset screens close.
        assertFalse(byPassword.isFinishing());
        assertTrue(forget.isFinishing());
        tap(result, R.id.textView_button);
        ScLoginByPasswordActivity again = next(result, ScLoginByPasswordActivity.class);
        assertEquals(phone, ((TextView) again.findViewById(R.id.editText_phoneNumber)).getText().toString());
        type(again, R.id.editText_password, "newpass7");
        tap(again, R.id.textView_login);
        AppRun.waitFor(AppUtils::isLoggedIn);
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }

    /** A5's rules: an empty form sends nothing; a wrong password shows the backend's refusal and stays logged out. */
    @Test
    public void logInByPasswordRefusesAWrongPassword() {
        String phone = "13900000015";
        AppRun.logIn(phone);
        AppUtils.clearToken();
        ScLoginByPasswordActivity byPassword = Robolectric.buildActivity(ScLoginByPasswordActivity.class).setup().get();
        type(byPassword, R.id.editText_password, "");
        tap(byPassword, R.id.textView_login);
        AppRun.idle();
        assertFalse(AppUtils.isLoggedIn());

        type(byPassword, R.id.editText_password, "not-it-1");
        tapAgain(byPassword, R.id.textView_login);
        AppRun.waitFor(() -> "Wrong phone number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.isLoggedIn());
        assertFalse(byPassword.isFinishing());
    }

    /** A4's rules: agreement unchecked, empty or short phone, short code, a wrong code. */
    @Test
    public void logInByCodeRefusesBadInput() {
        ScLoginByCodeActivity login = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        type(login, R.id.editText_phoneNumber, "");
        tap(login, R.id.textView_getCode);
        assertEquals(login.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.editText_phoneNumber, "1390000");
        tapAgain(login, R.id.textView_getCode);
        assertEquals(login.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        tap(login, R.id.textView_next);
        assertEquals(login.getString(R.string.please_read_and_confirm) + login.getString(R.string.privacy_and_agreement),
                ShadowToast.getTextOfLatestToast());
        tap(login, R.id.relativeLayout_read);
        type(login, R.id.editText_verifyCode, "123");
        tapAgain(login, R.id.textView_next);
        assertEquals(login.getString(R.string.please_input_verify_code), ShadowToast.getTextOfLatestToast());

        String phone = "13900000014";
        type(login, R.id.editText_phoneNumber, phone);
        String code = smsCode(phone, () -> tapAgain(login, R.id.textView_getCode));
        type(login, R.id.editText_verifyCode, code.equals("000000") ? "111111" : "000000");
        tapAgain(login, R.id.textView_next);
        AppRun.waitFor(() -> "The verification code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.isLoggedIn());

        // A code serves one login; used again it has expired.
        type(login, R.id.editText_verifyCode, code);
        tapAgain(login, R.id.textView_next);
        AppRun.waitFor(AppUtils::isLoggedIn);
        AppUtils.clearToken();
        ScLoginByCodeActivity again = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        type(again, R.id.editText_verifyCode, code);
        tap(again, R.id.relativeLayout_read);
        tap(again, R.id.textView_next);
        AppRun.waitFor(() -> "The verification code has expired; please ask for a new one".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.isLoggedIn());
    }

    /** A4's agreement links: the user agreement, then "next" to the privacy policy, then "next" closes. */
    @Test
    public void agreementLinksOnTheLoginScreen() {
        ScLoginByCodeActivity login = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        TextView links = login.findViewById(R.id.textView_privacy);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(links);
        ScAgreementActivity first = next(login, ScAgreementActivity.class);
        assertEquals(PolicyUrls.servicePolicyUrl, shadowOf((WebView) first.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(first, R.id.textView_button);
        ScAgreementActivity second = next(first, ScAgreementActivity.class);
        assertTrue(first.isFinishing());
        assertEquals(PolicyUrls.privacyPolicyUrl, shadowOf((WebView) second.findViewById(R.id.webView)).getLastLoadedUrl());
        tap(second, R.id.textView_button);
        assertTrue(second.isFinishing());
    }

    /** A6: the served WeChat SDK finds no WeChat app, so the WeChat button tells the user so and sends nothing. */
    @Test
    public void weChatLogInWithoutTheWeChatApp() {
        ScLoginByCodeActivity login = Robolectric.buildActivity(ScLoginByCodeActivity.class).setup().get();
        tap(login, R.id.imageView_wechat);
        assertEquals(login.getString(R.string.please_read_and_confirm) + login.getString(R.string.privacy_and_agreement),
                ShadowToast.getTextOfLatestToast());
        tap(login, R.id.relativeLayout_read);
        tapAgain(login, R.id.imageView_wechat);
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }


    /**
     * A6: WeChat's answer, handed to WXEntryActivity as the WeChat SDK would, names an account with no phone: the user
     * binds one by SMS code and is logged in; the next WeChat answer for that account logs straight in.
     */
    @Test
    public void weChatAnswerThenBindAPhone() {
        String phone = "13900000006";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(weChatAuth("wx-auth-06"));
        ScBindPhoneActivity bind = next(entry, ScBindPhoneActivity.class);
        assertTrue(entry.isFinishing());
        type(bind, R.id.editText_phoneNumber, phone);
        type(bind, R.id.editText_verifyCode, smsCode(phone, () -> tap(bind, R.id.textView_getCode)));
        tap(bind, R.id.textView_next);
        AppRun.waitFor(AppUtils::isLoggedIn);
        next(bind, ScHomeActivity.class);

        AppUtils.clearToken();
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        again.onResp(weChatAuth("wx-auth-06"));
        next(again, ScHomeActivity.class);
        assertTrue(AppUtils.isLoggedIn());

        // A refused authorisation logs nobody in.
        AppUtils.clearToken();
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp denied = weChatAuth(null);
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        refused.onResp(denied);
        assertEquals(refused.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertFalse(AppUtils.isLoggedIn());
    }

    private static SendAuth.Resp weChatAuth(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wx_oauth_authorization_state";
        return resp;
    }

    // ---- the user's hands ----

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        AppRun.idle();
    }

    /** The app drops a second tap on the same view within 750 ms; a user's second tap comes later. */
    static void tapAgain(Activity activity, int id) {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        tap(activity, id);
    }

    /** Runs the tap that asks for a code and returns the new code the backend sent to the phone (+86). */
    static String smsCode(String phone, Runnable ask) {
        String before = AppRun.backend().lastSmsCode("86", phone);
        ask.run();
        AppRun.waitFor(() -> {
            String now = AppRun.backend().lastSmsCode("86", phone);
            return now != null && !Objects.equals(now, before);
        });
        return AppRun.backend().lastSmsCode("86", phone);
    }

    static <T extends Activity> T next(Activity from, Class<T> expected) {
        AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppRun.next(from, expected);
    }
}
