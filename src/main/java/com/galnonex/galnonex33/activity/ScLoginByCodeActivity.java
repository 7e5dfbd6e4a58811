/*
 * Login screen that signs in with a phone number and a six-digit verification code. The user fills
 * both fields and must tick the agreement toggle. From here the user can also request a code, pick
 * a country, switch to password login or start WeChat authorization. A static seconds counter and
 * a broadcast receiver drive the get-code button's countdown look; the receiver is registered in
 * onResume and removed in onPause. The country lives both in selectedCountry and in the "+code"
 * label, and a valid picker result updates both. A successful login stores the token and phone and
 * then finishes the screen.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.fragment.ScHomeFragment;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.ScLoginBody;
import com.galnonex.galnonex33.network.body.ScSendLoginCodeBody;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.network.ApiClient;
import app.network.ResponseCallback;
import app.dialog.DialogFactory;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.MessageFormat;

/**
 * The activity listens to focus and text changes on both edit fields itself, so the clear buttons,
 * underlines and next-button colour are recomputed in one place.
 */
public class ScLoginByCodeActivity extends ScBaseActivity implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Remaining countdown seconds, shared by every instance. onResume reads it to restore the
     * get-code button after broadcasts were missed while paused.
     */
    public static int countdownSeconds;
    public static final Observable<Integer> countdownObservable = Observable.create(androidx.camera.extensions.b.h)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public ImageView clearVerifyCodeButton;
    public ImageView clearPhoneButton;
    public EditText verifyCodeEdit;
    public EditText phoneNumberEdit;
    public TextView getCodeView;
    public TextView iHaveReadView;
    public TextView nextView;
    public TextView countryCodeView;
    public TextView pleaseReadView;
    public TextView loginByPasswordView;
    public BroadcastReceiver countdownReceiver;
    /**
     * Launches password login. When that screen ends with RESULT_OK, this screen finishes too.
     */
    public ActivityResultLauncher<Intent> countryResultLauncher;

    public ToggleButton agreeToggle;
    /**
     * Login country. It starts from the saved preference or a default with phone code 86, and
     * changes only on a valid country-picker result.
     */
    public SeCountryCodeBean selectedCountry;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    public void initView() {
        this.countryResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object input0) {
                // Result code -1 is RESULT_OK, which ScLoginByPasswordActivity sets after a
                // successful login, so this screen closes as well.
                if (((ActivityResult) input0).getResultCode() != -1) {
                    return;
                }
                finish();
            }
        });

        this.setClickListeners(
                R.id.textView_next,
                R.id.textView_countryCode,
                R.id.textView_loginByPassword,
                R.id.imageView_wechat,
                R.id.imageView_clearPhoneNumber,
                R.id.imageView_clearVerifyCode,
                R.id.textView_getCode,
                R.id.relativeLayout_read);

        this.pleaseReadView = (TextView) this.findViewById(R.id.textView_pleaseRead);
        this.iHaveReadView = (TextView) this.findViewById(R.id.textView_IHaveRead);
        this.agreeToggle = (ToggleButton) this.findViewById(R.id.toggleButton);
        this.agreeToggle.setOnCheckedChangeListener(new CheckedChangeListener(this));

        this.loginByPasswordView = (TextView) this.findViewById(R.id.textView_loginByPassword);

        // The highlight phrases are searched inside the full agreement sentence, so each phrase
        // gets a link only if it appears there verbatim.
        String highlightUserAgreement = this.getString(R.string.highlight_user_agreement);
        String highlightPrivacyPolicy = AppUtils.getString(R.string.highlight_privacy_policy);
        String agreement = this.getString(R.string.privacy_and_agreement);

        SpannableString spannableString = new SpannableString(agreement);

        // Only the first occurrence gets a span, and a phrase missing from the sentence (index -1)
        // gets no link. For example, in the sentence "Read A and B", the phrase "B" starts at 11,
        // giving the span 11 to 12.
        int userAgreementStart = agreement.indexOf(highlightUserAgreement);
        if (userAgreementStart >= 0) {
            int userAgreementEnd = userAgreementStart + highlightUserAgreement.length();
            spannableString.setSpan(new ScLoginByCodeActivity$UserAgreementSpan(this, highlightUserAgreement, highlightPrivacyPolicy), userAgreementStart, userAgreementEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        int privacyStart = agreement.indexOf(highlightPrivacyPolicy);
        if (privacyStart >= 0) {
            int privacyEnd = highlightPrivacyPolicy.length() + privacyStart;
            spannableString.setSpan(new ScLoginByCodeActivity$PrivacyPolicySpan(this, highlightPrivacyPolicy, highlightUserAgreement), privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        TextView privacyView = this.findViewById(R.id.textView_privacy);
        privacyView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not forward touches to
        // ClickableSpan.onClick, so neither link would respond.
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());

        this.nextView = (TextView) this.findViewById(R.id.textView_next);
        this.countryCodeView = (TextView) this.findViewById(R.id.textView_countryCode);
        this.getCodeView = (TextView) this.findViewById(R.id.textView_getCode);
        this.phoneNumberEdit = (EditText) this.findViewById(R.id.editText_phoneNumber);
        this.verifyCodeEdit = (EditText) this.findViewById(R.id.editText_verifyCode);
        this.clearPhoneButton = (ImageView) this.findViewById(R.id.imageView_clearPhoneNumber);
        this.clearVerifyCodeButton = (ImageView) this.findViewById(R.id.imageView_clearVerifyCode);

        this.verifyCodeEdit.setOnFocusChangeListener(this);
        this.phoneNumberEdit.setOnFocusChangeListener(this);
        this.phoneNumberEdit.addTextChangedListener(this);
        this.verifyCodeEdit.addTextChangedListener(this);

        SeCountryCodeBean savedCountry = SharedPrefsUtils.getObject("preference_countryCode_new", SeCountryCodeBean.class);
        // With nothing saved, a default country with phone code 86 is built, so selectedCountry
        // and the label are non-null from here on.
        if (savedCountry == null) {
            savedCountry = new SeCountryCodeBean();
            savedCountry.setChineseName("\u4e2d\u56fd");
            savedCountry.setCountryCode("CHN");
            savedCountry.setDelFlag(0);
            savedCountry.setEnglishName("China");
            savedCountry.setPhoneCode("86");
        }

        // The label shows the code with a "+" prefix. The get-code handler strips that first
        // character back off, so both formats must stay in step.
        this.countryCodeView.setText(String.format("+%s", savedCountry.getPhoneCode()));
        this.selectedCountry = savedCountry;

        this.countdownReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without the seconds extra are ignored rather than read as 0, which
                // would re-enable the get-code button mid-countdown.
                if (intent == null || !intent.hasExtra("intent_key0")) {
                    return;
                }

                int seconds = intent.getIntExtra("intent_key0", 0);
                updateCountdown(seconds);
            }
        };

        // Prefills the phone number saved by the last successful login, which both login screens
        // write under this key. Clearing focus afterwards leaves both fields unfocused, so their
        // clear buttons stay hidden.
        String localDeviceId = SharedPrefsUtils.prefs.getString("preference_phoneNumber", null);
        if (!TextUtils.isEmpty(localDeviceId)) {
            this.phoneNumberEdit.setText(localDeviceId);
            this.phoneNumberEdit.clearFocus();
            this.verifyCodeEdit.clearFocus();
        }
    }

    /**
     * True only for a six-character code, a non-empty phone and a ticked agreement; for example, a
     * five-character code gives false. It drives the next-button colour and gates loginByCode.
     */
    public final boolean isFormValid() {
        return this.verifyCodeEdit.getText().length() == 6
                && this.phoneNumberEdit.getText().length() > 0
                && this.agreeToggle.isChecked();
    }

    /**
     * Sends the phone, the country's phone code and the verification code to the login endpoint
     * while the loading dialog shows. Only the success path is overridden here.
     */
    public void loginByCode(SeCountryCodeBean country, String phone, String code) {
        ScLoginBody body = new ScLoginBody();
        body.setPhone(phone);
        body.setPhoneCode(country.getPhoneCode());
        body.setVerificationCode(code);

        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.listener = this;
        builder.withDialog(this.loadingDialog);
        builder.withObservable(ApiClient.createRepairService().loginByCode(body));
        builder.callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The response body is the session token as a String. Saving the phone first lets
                // the next visit prefill it. The remaining calls store the token, clear
                // isLoggedOut and trigger follow-up refreshes before this screen closes.
                String token = (String) result;
                SharedPrefsUtils.prefs.edit().putString("preference_phoneNumber", phone).apply();
                ScHomeFragment.setNeedRefresh(true);
                AppUtils.saveToken(token);
                SessionCache.isLoggedOut = false;
                AppUtils.requestUserAndDevice();
                ScHomeActivity.requestStatusRefresh();
                finish();
            }
        };
        builder.build().execute();
    }

    /**
     * Positive seconds lock the button and show it in grey; for example, 42 becomes "42S". Zero or
     * less restores the clickable red get-code label. Called from the receiver on each broadcast
     * and from onResume with the stored count.
     */
    public final void updateCountdown(int seconds) {
        if (seconds > 0) {
            this.getCodeView.setClickable(false);
            this.getCodeView.setText(MessageFormat.format("{0}S", seconds));
            this.getCodeView.setTextColor(this.getResources().getColor(R.color.grey_5d5d60));
            this.getCodeView.setBackgroundResource(R.drawable.bg_grey_stroke_15_radius);
        } else {
            this.getCodeView.setText(this.getString(R.string.get_code));
            this.getCodeView.setClickable(true);
            this.getCodeView.setTextColor(this.getResources().getColor(R.color.red_ff3b30));
            this.getCodeView.setBackgroundResource(R.drawable.bg_red_stroke_15_radius);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SeCountryCodeBean bean;

        if (resultCode != -1
                || data == null
                || !data.hasExtra("intent_key0")
                || (bean = (SeCountryCodeBean) data.getSerializableExtra("intent_key0")) == null) {
            bean = null;
        } else {
            this.countryCodeView.setText(MessageFormat.format("+{0}", bean.getPhoneCode()));
        }

        if (bean != null) {
            this.selectedCountry = bean;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.clearPhoneButton.setVisibility(!this.phoneNumberEdit.isFocused() || this.phoneNumberEdit.getText().length() <= 0 ? 4 : 0);
        this.clearVerifyCodeButton.setVisibility(!this.verifyCodeEdit.isFocused() || this.verifyCodeEdit.getText().length() <= 0 ? 4 : 0);
        this.nextView.setBackgroundResource(this.isFormValid() ? R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();

        if (id == R.id.imageView_clearPhoneNumber) {
            phoneNumberEdit.getText().clear();
        } else if (id == R.id.imageView_clearVerifyCode) {
            verifyCodeEdit.getText().clear();
        } else if (id == R.id.textView_getCode) {
            // The get-code checks use the label's code, not selectedCountry; onActivityResult
            // keeps the two matched.
            if (this.phoneNumberEdit.getText().length() == 0) {
                ViewUtils.showToastResource(R.string.phone_not_empty);
                return;
            }

            // Numbers with the +86 code must have 11 digits
            if (this.countryCodeView.getText().toString().equals("+86") && this.phoneNumberEdit.getText().length() != 11) {
                ViewUtils.showToastResource(R.string.phone_error);
                return;
            }

            // Drops the leading "+"; for example, "+86" becomes "86".
            String phoneCode = this.countryCodeView.getText().toString().substring(1);
            String phoneNumber = this.phoneNumberEdit.getText().toString();

            ScSendLoginCodeBody body = new ScSendLoginCodeBody();
            body.setPhone(phoneNumber);
            body.setPhoneCode(phoneCode);

            // One timestamp feeds both the signature and the request, so the two carry the same
            // value.
            Long timestamp = System.currentTimeMillis();
            SocoRequest.Builder builder = new SocoRequest.Builder<>();
            builder.listener = this;
            builder.withDialog(this.loadingDialog);
            builder.withObservable(ApiClient.createRepairService().sendLoginCode(body, ApiClient.buildSignature(phoneCode, phoneNumber, timestamp), timestamp));
            builder.callback = new SendCodeCallback(this);
            builder.build().execute();
        } else if (id == R.id.textView_countryCode) {
            Intent intent = new Intent(this, ScSelectCountryActivity.class);
            // The chosen country arrives in onActivityResult with request code 0.
            this.startActivityForResult(intent, 0);
        } else if (id == R.id.textView_next) {
            // The agreement is checked first, then the phone, then the code length, so the user
            // sees a toast only for the first failing rule.
            if (!this.agreeToggle.isChecked()) {
                // The toast text is the prompt followed by the full agreement sentence.
                String message = this.getString(R.string.please_read_and_confirm) + this.getString(R.string.privacy_and_agreement);
                ViewUtils.showToastMessage(message);
                return;
            }
            if (this.phoneNumberEdit.getText().length() <= 0) {
                ViewUtils.showToastResource(R.string.please_input_phonenumber);
                return;
            }
            if (this.verifyCodeEdit.getText().length() != 6) {
                ViewUtils.showToastResource(R.string.please_input_verify_code);
                return;
            }
            if (!this.isFormValid()) return;
            // Uses selectedCountry, not the label, for the phone code.
            this.loginByCode(this.selectedCountry, this.phoneNumberEdit.getText().toString(), this.verifyCodeEdit.getText().toString());
        } else if (id == R.id.textView_loginByPassword) {
            // Password login and WeChat sign-in need the same agreement tick as the next button.
            if (!this.agreeToggle.isChecked()) {
                String message = this.getString(R.string.please_read_and_confirm) + this.getString(R.string.privacy_and_agreement);
                ViewUtils.showToastMessage(message);
                return;
            }

            Intent intent = new Intent(this, ScLoginByPasswordActivity.class);
            // Started through the launcher, so a RESULT_OK from password login also closes this
            // screen.
            countryResultLauncher.launch(intent);
        } else if (id == R.id.imageView_wechat) {
            if (!this.agreeToggle.isChecked()) {
                String message = this.getString(R.string.please_read_and_confirm) + this.getString(R.string.privacy_and_agreement);
                ViewUtils.showToastMessage(message);
                return;
            }

            String wxAppId = "YOUR_WECHAT_APP_ID";
            // Registers the app id with the WeChat SDK before checking that the client is
            // installed; a missing client ends here with a toast.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
            wxApi.registerApp(wxAppId);

            if (!wxApi.isWXAppInstalled()) {
                ViewUtils.showToastMessage("未安装微信客户端");
                return;
            }

            // The authorization request goes out only from the listener passed after the OK label,
            // so cancelling sends nothing.
            DialogFactory.showMessageDialog(this, "“示例出行”想要打开“微信”", null,
                    this.getString(R.string.cancel), null, this.getString(R.string.ok),
                    new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(com.branodex.cocoadialog.CocoaDialog dialog, int which) {
                            // Builds a SendAuth request with the user-info scope and a fixed state
                            // string, then sends it through the same API instance.
                            SendAuth.Req req = new SendAuth.Req();
                            req.scope = "snsapi_userinfo";
                            req.state = "wx_oauth_authorization_state";
                            wxApi.sendReq(req);
                        }
                    }).show();
        } else if (id == R.id.relativeLayout_read) {
            // Tapping the row flips the toggle, and changing its checked state fires its
            // CheckedChangeListener just as a direct tap does.
            this.agreeToggle.setChecked(!this.agreeToggle.isChecked());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The phone clear button needs both focus and text, matching afterTextChanged.
        this.clearPhoneButton.setVisibility(v.equals(this.phoneNumberEdit) && hasFocus && this.phoneNumberEdit.getText().length() > 0 ? 0 : 4);
        this.findViewById(R.id.view_underLinePhone).setBackgroundColor(this.getResources().getColor(v.equals(this.phoneNumberEdit) && hasFocus ? R.color.white : R.color.grey_5d5d60));

        this.clearVerifyCodeButton.setVisibility(v.equals(this.verifyCodeEdit) && hasFocus && this.verifyCodeEdit.getText().length() > 0 ? 0 : 4);
        this.findViewById(R.id.view_underLineCode).setBackgroundColor(this.getResources().getColor(v.equals(this.verifyCodeEdit) && hasFocus ? R.color.white : R.color.grey_5d5d60));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so each unregister matches exactly one earlier
        // register.
        this.unregisterReceiver(this.countdownReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the button from the shared counter before listening again, covering ticks
        // missed while paused. The receiver is not exported, so only this app's broadcasts reach
        // it.
        this.updateCountdown(countdownSeconds);
        androidx.core.content.ContextCompat.registerReceiver(this, this.countdownReceiver, new IntentFilter("intent_key0"),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * An inner rather than static class, so it can read the activity's resources. Subclasses
     * supply openAgreement and are built with activity.super().
     */
    public abstract class ClickableAgreementSpan extends ClickableSpan {
        public abstract void openAgreement();

        @Override
        public void onClick(@NonNull View widget) {
            this.openAgreement();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Draws the link in the same red as the active get-code button, without an underline.
            ds.setColor(ScLoginByCodeActivity.this.getResources().getColor(R.color.red_ff3b30));
            ds.setUnderlineText(false);
        }
    }
}
