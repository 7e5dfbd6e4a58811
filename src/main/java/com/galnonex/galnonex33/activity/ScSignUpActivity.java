/*
 * Sign-up by phone number and SMS code. The user picks a country code, which is loaded from
 * preferences with a +86 default and replaced by ScSelectCountryActivity's result. The user then
 * requests a code and submits the six-digit code for verification. SignUpNextStepCallback receives
 * the phone number, code and country. Focus and text listeners keep the clear icons, underline
 * colours and next-button background in step with the inputs. The get-code button's countdown
 * comes from a static seconds value read in onResume and from broadcasts received while the screen
 * is resumed.
 */
package com.galnonex.galnonex33.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.ApiClient;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.SeVerifyCodeBody;
import com.galnonex.galnonex33.util.AppUtils;

import java.text.MessageFormat;

public class ScSignUpActivity extends ScBaseActivity implements View.OnFocusChangeListener, TextWatcher {

    /**
     * Country used by the verify request. The SMS-code request instead parses the country code
     * text view; loadCountryCode and handleCountryResult set both together.
     */
    public SeCountryCodeBean selectedCountry;
    public TextView nextButton, getCodeButton, countryCodeView;
    public EditText verifyCodeInput, phoneNumberInput;
    public ImageView clearCodeButton, clearPhoneButton;

    /**
     * Static, so every instance shares it; onResume overwrites it from
     * ScLoginByCodeActivity.countdownSeconds.
     */
    public static int countdownSeconds;
    /**
     * Registered in onResume and unregistered in onPause, so ticks only reach the button while
     * this screen is resumed.
     */
    public BroadcastReceiver countdownReceiver;
    /**
     * Created once per process. subscribeOn(io) and observeOn(mainThread) make its values reach
     * subscribers on the UI thread.
     */
    public static final Observable<Integer> countdownObservable = Observable.<Integer>create(
            androidx.camera.extensions.b.h)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_code;
    }

    /**
     * Any result is checked, whatever the request code. It returns null when the result was
     * cancelled, lacked the extra or held null, and then the view is not touched.
     */
    public static SeCountryCodeBean handleCountryResult(int resultCode, Intent data, TextView view) {
        if (resultCode == RESULT_OK && data != null && data.hasExtra("intent_key0")) {
            SeCountryCodeBean countryCode = (SeCountryCodeBean) data.getSerializableExtra("intent_key0");
            if (countryCode != null) {
                // Writes the "+<phoneCode>" form that onClicked later strips with substring(1).
                view.setText(MessageFormat.format("+{0}", countryCode.getPhoneCode()));
                return countryCode;
            }
        }
        return null;
    }

    /**
     * Reads the stored country. When none is stored it first writes a default China entry, so
     * later reads find it; a first launch shows "+86".
     */
    public static SeCountryCodeBean loadCountryCode(TextView view) {
        SeCountryCodeBean country = SharedPrefsUtils.getObject("preference_countryCode_new", SeCountryCodeBean.class);
        if (country == null) {
            // 设置默认地区
            country = new SeCountryCodeBean();
            country.setChineseName("中国");
            country.setCountryCode("CHN");
            country.setDelFlag(0);
            country.setEnglishName("China");
            country.setPhoneCode("86");
            SharedPrefsUtils.putObject("preference_countryCode_new", country);
        }
        view.setText(String.format("+%s", country.getPhoneCode()));
        return country;
    }

    @Override
    public void initView() {
        // All six ids send their taps to onClicked.
        setClickListeners(R.id.textView_next, R.id.textView_countryCode, R.id.textView_loginByPassword,
                R.id.imageView_clearPhoneNumber, R.id.imageView_clearVerifyCode, R.id.textView_getCode);

        nextButton = findViewById(R.id.textView_next);
        countryCodeView = findViewById(R.id.textView_countryCode);
        getCodeButton = findViewById(R.id.textView_getCode);
        phoneNumberInput = findViewById(R.id.editText_phoneNumber);
        verifyCodeInput = findViewById(R.id.editText_verifyCode);
        clearPhoneButton = findViewById(R.id.imageView_clearPhoneNumber);
        clearCodeButton =  findViewById(R.id.imageView_clearVerifyCode);

        verifyCodeInput.setOnFocusChangeListener(this);
        phoneNumberInput.setOnFocusChangeListener(this);
        // This activity is the watcher for both fields, so afterTextChanged re-checks both
        // whichever one changed.
        phoneNumberInput.addTextChangedListener(this);
        verifyCodeInput.addTextChangedListener(this);

        String text1 = getString(R.string.highlight_user_agreement);
        String text2 = AppUtils.getString(R.string.highlight_privacy_policy);
        String text = getString(R.string.please_read_and_confirm);
        SpannableString ss = new SpannableString(text);

        // Only the first occurrence of each phrase is linked. A phrase not found in the sentence
        // is left unlinked.
        int start = text.indexOf(text1);
        if (start >= 0) {
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the phrase's start joins the span,
            // while text inserted at its end does not.
            ss.setSpan(new UserAgreementSpan(this, text1, text2), start, start + text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        int start2 = text.indexOf(text2);
        if (start2 >= 0) {
            // The titles are passed swapped, so each span receives its own title first and the
            // other document's title second.
            ss.setSpan(new PrivacyPolicySpan(this, text2, text1), start2, start2 + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextView privacyTextView = (TextView) findViewById(R.id.textView_privacy);
        privacyTextView.setText(ss);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // 设置默认国家地区号
        selectedCountry = loadCountryCode(countryCodeView);

        // Reacts only to intents carrying the int extra intent_key0, which is treated as the
        // remaining seconds; a missing value would read as 0.
        countdownReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.hasExtra("intent_key0")) {
                    int countDownSeconds = intent.getIntExtra("intent_key0", 0);
                    updateCountDown(countDownSeconds);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SeCountryCodeBean countryCode = handleCountryResult(resultCode, data, countryCodeView);
        if (countryCode != null) {
            // Only a non-null country replaces the current selection.
            selectedCountry = countryCode;
        }
    }

    @Override
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.imageView_clearPhoneNumber:
                phoneNumberInput.getText().clear();
                break;
            case R.id.imageView_clearVerifyCode:
                verifyCodeInput.getText().clear();
                break;
            case R.id.textView_getCode:  // 验证码
                // The number is only checked for being empty before the request is sent.
                if (phoneNumberInput.getText().length() == 0) {
                    ViewUtils.showToastResource(R.string.phone_not_empty);
                } else {
                    // substring(1) drops the leading "+", so "+86" becomes "86".
                    String countryCode = countryCodeView.getText().toString().substring(1);
                    String phoneNumber = phoneNumberInput.getText().toString();
                    SocoRequest.Builder request = new SocoRequest.Builder<>();
                    request.owner = this;
                    request.withDialog(loadingDialog);
                    request.withObservable(requestSmsCode(countryCode, phoneNumber));
                    // SignUpCodeSentCallback handles the response to the code request.
                    request.callback = new SignUpCodeSentCallback(this);
                    request.build().execute();
                }
                break;
            case R.id.textView_next:
                // This is the same check that colours the next button. Invalid input just ends the
                // tap without any message.
                if (!isFormValid()) {
                    break;
                }
                SeCountryCodeBean countryCode = selectedCountry;
                String phoneNumber = phoneNumberInput.getText().toString();
                String verifyCode = verifyCodeInput.getText().toString();
                SocoRequest.Builder request = new SocoRequest.Builder<>();
                request.owner = this;
                request.withDialog(loadingDialog);
                // Unlike the code request, this takes the phone code from selectedCountry rather
                // than from the text view.
                request.withObservable(ApiClient.createRepairService().verifyCode(new SeVerifyCodeBody(countryCode.getPhoneCode(), phoneNumber, verifyCode)));
                request.callback = new SignUpNextStepCallback(this, phoneNumber, verifyCode, countryCode);
                request.build().execute();
                break;
            case R.id.textView_countryCode:
                // Request code 0; onActivityResult does not look at it.
                startActivityForResult(new Intent(ScSignUpActivity.this, ScSelectCountryActivity.class), 0);
                break;
            case R.id.textView_loginByPassword:
                openActivity(ScLoginByPasswordActivity.class);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each call treats the field not named by view as unfocused, turning it grey and hiding
        // its icon. That field's own focus event is what turns it white again.
        boolean phoneNumberFocused = (view.equals(phoneNumberInput) && hasFocus);
        clearPhoneButton.setVisibility(phoneNumberFocused && phoneNumberInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.view_underLinePhone).setBackgroundColor(getResources().getColor(phoneNumberFocused ? R.color.white : R.color.grey_5d5d60));

        boolean verifyCodeFocused = (view.equals(verifyCodeInput) && hasFocus);
        clearCodeButton.setVisibility(verifyCodeFocused && verifyCodeInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.view_underLineCode).setBackgroundColor(getResources().getColor(verifyCodeFocused ? R.color.white : R.color.grey_5d5d60));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Focus is read from the views because one watcher serves both fields and the Editable
        // does not say which one changed.
        boolean phoneNumberFocused = (phoneNumberInput.isFocused());
        clearPhoneButton.setVisibility(phoneNumberFocused && phoneNumberInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);

        boolean verifyCodeFocused = (verifyCodeInput.isFocused());
        clearCodeButton.setVisibility(verifyCodeFocused && verifyCodeInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);

        // Red when the form is valid and grey otherwise. The button stays clickable either way,
        // and onClicked repeats the check.
        nextButton.setBackgroundResource(isFormValid() ? R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);
    }

    public final boolean isFormValid() {
        // Valid means exactly six code characters and a non-empty phone number. For example, a
        // code of "12345" or "1234567" stays invalid.
        return verifyCodeInput.getText().length() == 6 && phoneNumberInput.getText().length() > 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the stored seconds before any new tick arrives. The code-login screen shares the
        // one SMS countdown, whose emitter writes ScLoginByCodeActivity.countdownSeconds.
        countdownSeconds = ScLoginByCodeActivity.countdownSeconds;
        updateCountDown(countdownSeconds);
        // RECEIVER_NOT_EXPORTED restricts the receiver to broadcasts from this app.
        androidx.core.content.ContextCompat.registerReceiver(this, countdownReceiver, new IntentFilter("intent_key0"),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(countdownReceiver);
    }

    public Observable<ScBaseResponse<String>> requestSmsCode(String countryCode, String phoneNumber) {
        // One timestamp goes into both the signature and the request, so the two match.
        Long timestamp = System.currentTimeMillis();
        return ApiClient.createRepairService().sendRegisterCode(countryCode, phoneNumber, ApiClient.buildSignature(countryCode, phoneNumber, timestamp), timestamp);
    }

    public final void updateCountDown(int countdown) {
        // Positive seconds lock the button and show, for example, "45S". Zero or negative restores
        // the clickable red get-code label.
        if (countdown > 0) {
            getCodeButton.setClickable(false);
            getCodeButton.setText(MessageFormat.format("{0}S", countdown));
            getCodeButton.setTextColor(getResources().getColor(R.color.grey_5d5d60));
            getCodeButton.setBackgroundResource(R.drawable.bg_grey_stroke_15_radius);
        } else {
            getCodeButton.setText(getString(R.string.get_code));
            getCodeButton.setClickable(true);
            getCodeButton.setTextColor(getResources().getColor(R.color.red_ff3b30));
            getCodeButton.setBackgroundResource(R.drawable.bg_red_stroke_15_radius);
        }
    }

    public Class<?> getSetPasswordClass() {
        return ScSignUpSetPwdActivity.class;
    }

    /**
     * As an inner class it reads the enclosing activity's resources in updateDrawState. That is
     * why subclasses call activity.super() in their constructors.
     */
    public abstract class LinkSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            onLinkClick();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Links are drawn red and underlined, replacing ClickableSpan's default link colour.
            ds.setColor(getResources().getColor(R.color.red_ff3b30));
            ds.setUnderlineText(true);
        }

        public abstract void onLinkClick();
    }
}
