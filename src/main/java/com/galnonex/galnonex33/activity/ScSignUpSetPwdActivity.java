/*
 * Second sign-up step, where the user enters and confirms a password. Text and focus callbacks
 * keep the next button colour, the clear icons and the underlines in step with which field is
 * focused and non-empty. Tapping next checks the length and the match, then reads the account
 * name, verification code and country passed in the launching intent. It then sends a register
 * request whose outcome goes to SignUpSetPwdNextCallback.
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
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.SeRegisterBody;
import com.galnonex.galnonex33.util.AppUtils;

import app.network.ApiClient;
import io.reactivex.Observable;

/**
 * 注册-->设置密码 页面
 */

public class ScSignUpSetPwdActivity extends ScBaseActivity implements View.OnFocusChangeListener, TextWatcher {
    public EditText passwordEdit;
    public EditText confirmEdit;
    public ImageView clearPasswordIcon;
    public ImageView clearConfirmIcon;

    public TextView nextButton;

    @Override
    public void afterTextChanged(Editable s) {
        // The next button only changes colour and is never disabled, so onClicked must repeat its
        // own checks.
        boolean enable = passwordEdit.getText().length() > 0 && confirmEdit.getText().length() > 0;
        nextButton.setBackgroundColor(AppUtils.getColor2(enable ? R.color.red_ff3b30 : R.color.grey_494952));

        // Both icons are recomputed on every edit; an icon shows only while its field has focus
        // and holds text, so the unfocused field's icon stays hidden.
        int visibility = passwordEdit.isFocused() && passwordEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE;
        clearPasswordIcon.setVisibility(visibility);
        visibility = confirmEdit.isFocused() && confirmEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE;
        clearConfirmIcon.setVisibility(visibility);
    }

    /**
     * Required by TextWatcher; all the work happens in afterTextChanged, once the edit is applied.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void initView() {
        passwordEdit = (EditText) findViewById(R.id.editText_password);
        confirmEdit = (EditText) findViewById(R.id.editText_confirm);
        clearPasswordIcon = (ImageView) findViewById(R.id.imageView_clearPassword);
        clearConfirmIcon = (ImageView) findViewById(R.id.imageView_clearConfirm);
        nextButton = (TextView) findViewById(R.id.textView_next);

        // One listener serves both fields, so the callbacks either compare the view or re-check
        // both fields.
        passwordEdit.setOnFocusChangeListener(this);
        confirmEdit.setOnFocusChangeListener(this);
        passwordEdit.addTextChangedListener(this);
        confirmEdit.addTextChangedListener(this);
        setClickListeners(R.id.imageView_clearPassword, R.id.imageView_clearConfirm, R.id.textView_next);
    }

    public Class<?> getSignUpActivityClass() {
        return ScSignUpActivity.class;
    }

    /**
     * Builds the register call from the country's country code and phone code plus the intent
     * values; nothing is sent until a SocoRequest executes it.
     */
    public Observable<ScBaseResponse<String>> buildRegisterRequest(SeCountryCodeBean country, String registerName, String password, String valCode) {
        return ApiClient.createRepairService().register(new SeRegisterBody(
                country.getCountryCode(), country.getPhoneCode(), registerName, password, valCode));
    }

    public Class<?> getSignUpResultActivityClass() {
        return ScSignUpResultActivity.class;
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.imageView_clearPassword) {
            passwordEdit.getText().clear();

        } else if (id == R.id.imageView_clearConfirm) {
            confirmEdit.getText().clear();

        } else if (id == R.id.textView_next) {
            // Accepts 6 to 20 characters inclusive: a length of 5 or 21 shows the toast, while 6
            // and 20 pass.
            if (passwordEdit.getText().length() < 6 || passwordEdit.getText().length() > 20) {
                ViewUtils.showToastResource(R.string.please_enter_password);
                return;
            }
            // Exact string comparison, so case and spaces must match.
            if (!confirmEdit.getText().toString().equals(passwordEdit.getText().toString())) {
                ViewUtils.showToastResource(R.string.please_reenter);
                return;
            }

            Intent i = getIntent();
            // Without a launching intent, the tap does nothing.
            if (i == null) return;

            // Keys 0, 1 and 2 carry the account name, verification code and country, as put there
            // by the launching screen.
            String registerName = i.getStringExtra("intent_key0");
            String valCode = i.getStringExtra("intent_key1");
            SeCountryCodeBean country = (SeCountryCodeBean) getExtra("intent_key2");
            String password = passwordEdit.getText().toString();

            // If any value is missing, no request is sent and no message is shown.
            if (!TextUtils.isEmpty(registerName) && !TextUtils.isEmpty(valCode) && !TextUtils.isEmpty(password)
                    && country != null) {
                SocoRequest.Builder builder = new SocoRequest.Builder<>();
                builder.owner = this;
                builder.withDialog(loadingDialog);
                builder.withObservable(buildRegisterRequest(country, registerName, password, valCode));
                // The callback receives the account name, password and country along with the
                // response.
                builder.callback = new SignUpSetPwdNextCallback(this, registerName, password, country);
                builder.build().execute();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each call sets the state of both fields from v and hasFocus, so the field that is not v
        // always gets a hidden icon and a grey underline.
        boolean forPassword = v.equals(passwordEdit) && hasFocus;
        clearPasswordIcon.setVisibility(forPassword && passwordEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.view_underLinePassword).setBackgroundColor(getResources().getColor(forPassword ? R.color.white : R.color.grey_5d5d60));

        boolean forConfirm = v.equals(confirmEdit) && hasFocus;
        clearConfirmIcon.setVisibility(forConfirm && confirmEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.view_underLineConfirm).setBackgroundColor(getResources().getColor(forConfirm ? R.color.white : R.color.grey_5d5d60));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_password;
    }
}
