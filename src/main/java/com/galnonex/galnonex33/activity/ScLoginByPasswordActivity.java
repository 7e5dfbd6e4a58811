/*
 * Password login screen, launched from ScLoginByCodeActivity. It prefills the country and phone
 * from stored values, then lets launch extras replace the country, phone and password together;
 * onNewIntent applies new extras the same way. Focus and text listeners drive the clear buttons,
 * the underlines and the login-button colour. A successful login stores the token and phone,
 * triggers follow-up refreshes and returns RESULT_OK, which makes the code login screen close too.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.fragment.ScHomeFragment;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.SeLoginBody;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ApiClient;
import app.network.ResponseCallback;

import java.io.IOException;

public class ScLoginByPasswordActivity extends ScBaseActivity implements View.OnFocusChangeListener, TextWatcher {
    public EditText phoneNumberEdit;
    public EditText passwordEdit;
    public ImageView clearPhoneButton;
    public ImageView clearPasswordButton;
    public TextView loginView;
    public TextView countryCodeView;
    /**
     * Login country. It is set from the stored country, then possibly replaced by intent extras or
     * by the country picker.
     */
    public SeCountryCodeBean selectedCountry;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_by_password;
    }

    @Override
    public void initView() {
        this.phoneNumberEdit = (EditText) this.findViewById(R.id.editText_phoneNumber);
        this.passwordEdit = (EditText) this.findViewById(R.id.editText_password);
        this.clearPhoneButton = (ImageView) this.findViewById(R.id.imageView_clearPhoneNumber);
        this.clearPasswordButton = (ImageView) this.findViewById(R.id.imageView_clearPassword);
        this.loginView = (TextView) this.findViewById(R.id.textView_login);
        this.countryCodeView = (TextView) this.findViewById(R.id.textView_countryCode);

        this.setClickListeners(
                R.id.imageView_clearPhoneNumber,
                R.id.imageView_clearPassword,
                R.id.textView_forgetPassword,
                R.id.textView_login,
                R.id.textView_countryCode);

        this.phoneNumberEdit.setOnFocusChangeListener(this);
        this.passwordEdit.setOnFocusChangeListener(this);
        this.phoneNumberEdit.addTextChangedListener(this);
        this.passwordEdit.addTextChangedListener(this);

        // loadCountryCode also fills the label. Intent extras can then override that country.
        this.selectedCountry = ScSignUpActivity.loadCountryCode(this.countryCodeView);

        // Runs before applyIntentExtras, so a phone number passed in the launch intent replaces a
        // stored number. Focus moves to the password field because the phone is already filled.
        String localDeviceId = SharedPrefsUtils.prefs.getString("preference_phoneNumber", null);
        if (!TextUtils.isEmpty(localDeviceId)) {
            this.phoneNumberEdit.setText(localDeviceId);
            this.phoneNumberEdit.clearFocus();
            this.passwordEdit.requestFocus();
        }
        this.applyIntentExtras(this.getIntent());
    }

    /**
     * All three extras (phone, password, country) must be present and non-empty, otherwise nothing
     * changes; for example, a phone and password without a country are ignored. When applied, they
     * override the stored phone that initView set.
     */
    public void applyIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }

        String phoneNumber = intent.getStringExtra("intent_key0");
        String password = intent.getStringExtra("intent_key1");
        SeCountryCodeBean countryCode = (SeCountryCodeBean) intent.getSerializableExtra("intent_key2");

        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(password) && countryCode != null) {
            this.selectedCountry = countryCode;
            this.countryCodeView.setText(String.format("+%s", countryCode.getPhoneCode()));
            this.phoneNumberEdit.setText(phoneNumber);
            this.passwordEdit.setText(password);
            // Queued on the UI thread instead of running inline, so it runs only after initView or
            // onNewIntent has returned.
            this.passwordEdit.post(new androidx.camera.core.impl.DispatchRunnable(this));
        }
    }

    /**
     * Checks only that both fields are non-empty, with no length rule on phone or password, unlike
     * the code screen.
     */
    public final boolean isFormValid() {
        return this.phoneNumberEdit.getText().length() > 0 && this.passwordEdit.getText().length() > 0;
    }

    /**
     * Both fields are read at call time, and the callback captures phoneNumber, so the stored
     * phone is the one actually sent.
     */
    public void login() {
        String phoneNumber = this.phoneNumberEdit.getText().toString();
        String password = this.passwordEdit.getText().toString();

        SocoRequest.Builder builder = new SocoRequest.Builder<>();
        builder.listener = this;
        builder.withDialog(this.loadingDialog);
        builder.withObservable(ApiClient.createRepairService().loginWithPassword(
                new SeLoginBody(this.selectedCountry.getPhoneCode(), phoneNumber, password)));
        builder.callback = new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                String token = (String) result;
                ScHomeFragment.setNeedRefresh(true);
                AppUtils.saveToken(token);
                SharedPrefsUtils.prefs.edit().putString("preference_phoneNumber", phoneNumber).apply();
                AppUtils.requestUserAndDevice();
                SessionCache.isLoggedOut = false;
                ScHomeActivity.requestStatusRefresh();
                // RESULT_OK (-1) lets the launcher in ScLoginByCodeActivity close that screen as
                // well.
                setResult(-1);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                String errorMessage;
                // A null error gives the generic message. An IOException, such as a socket
                // timeout, gives the network message. Anything else shows its own message, and an
                // empty or null message shows no toast.
                if (error == null) {
                    errorMessage = AppUtils.getString(R.string.error);
                } else if (error instanceof IOException) {
                    errorMessage = AppUtils.getString(R.string.bad_network);
                } else {
                    errorMessage = error.getMessage();
                }

                if (!TextUtils.isEmpty(errorMessage)) {
                    ViewUtils.showToastMessage(errorMessage);
                }
            }
        };
        builder.build().execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // handleCountryResult receives the label view; a null return leaves selectedCountry
        // unchanged.
        SeCountryCodeBean countryCode = ScSignUpActivity.handleCountryResult(resultCode, data, this.countryCodeView);
        if (countryCode != null) {
            this.selectedCountry = countryCode;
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
        // The login button turns red once both fields have text. On this screen, the clear buttons
        // are driven only by focus.
        this.loginView.setBackgroundResource(this.isFormValid() ? R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();

        if (id == R.id.imageView_clearPhoneNumber) {
            this.phoneNumberEdit.getText().clear();
        } else if (id == R.id.imageView_clearPassword) {
            this.passwordEdit.getText().clear();
        } else if (id == R.id.textView_forgetPassword) {
            this.startActivity(new Intent(this, ScForgetPwdActivity.class));
        } else if (id == R.id.textView_login) {
            // An invalid form is ignored silently, with no toast.
            if (!this.isFormValid()) return;
            this.login();
        } else if (id == R.id.textView_countryCode) {
            Intent intent = new Intent(this, ScSelectCountryActivity.class);
            this.startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Clear buttons show on focus even when the field is empty. As on the code screen, each
        // call recomputes both fields from v.
        this.clearPhoneButton.setVisibility(v.equals(this.phoneNumberEdit) && hasFocus ? 0 : 4);
        this.findViewById(R.id.view_underLinePhone).setBackgroundColor(AppUtils.getColor2(v.equals(this.phoneNumberEdit) && hasFocus ? R.color.white : R.color.grey_5d5d60));

        this.clearPasswordButton.setVisibility(v.equals(this.passwordEdit) && hasFocus ? 0 : 4);
        this.findViewById(R.id.view_underLinePassword).setBackgroundColor(AppUtils.getColor2(v.equals(this.passwordEdit) && hasFocus ? R.color.white : R.color.grey_5d5d60));
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Reapplies the extras when a running instance receives a new intent, so a new phone,
        // password and country replace the current ones.
        super.onNewIntent(intent);
        this.applyIntentExtras(intent);
    }
}
