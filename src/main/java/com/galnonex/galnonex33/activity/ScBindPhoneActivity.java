/*
 * Reuses the login-by-code screen to link a phone number to an account that is identified by an
 * open id passed in the intent. initView relabels the inherited layout and hides its other login
 * choices. loginByCode then sends the phone, its dialing code, the verification code and the open
 * id to the bind endpoint. On success it stores the phone and the returned token, opens the home
 * screen and closes every other activity.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;
import com.galnonex.galnonex33.network.body.ScLoginBody;
import com.galnonex.galnonex33.util.AppUtils;

import app.network.ApiClient;
import app.network.ResponseCallback;

/**
 * 邦定手机号码
 */
public class ScBindPhoneActivity extends ScLoginByCodeActivity {

	@Override
	public void initView() {
		// The toggle is checked before super.initView() runs, so the parent's setup starts from
		// the checked state.
		findViewOfType(R.id.toggleButton, ToggleButton.class).setChecked(true);
		super.initView();
		findView(R.id.linearLayout_wechat).setVisibility(View.INVISIBLE);
		findView(R.id.textView_wechat).setVisibility(View.INVISIBLE);
		findView(R.id.textView_privacy).setVisibility(View.INVISIBLE);
		findView(R.id.textView_loginByPassword).setVisibility(View.INVISIBLE);
		findView(R.id.relativeLayout_read).setVisibility(View.INVISIBLE);
		findViewOfType(R.id.textView_head, TextView.class).setText(R.string.bind_phone);
		findViewOfType(R.id.textView_tips, TextView.class).setText(R.string.bind_phone_tips);
		findViewOfType(R.id.textView_next, TextView.class).setText(R.string.bind2);
	}

	@Override
	public void loginByCode(SeCountryCodeBean codeBean, String phone, String code) {
		ScLoginBody body = new ScLoginBody();
		body.setPhone(phone);
		body.setPhoneCode(codeBean.getPhoneCode());
		body.setVerificationCode(code);
		if (getIntent() != null) {
			// The open id travels under "intent_key0". If there is no intent, the body is sent
			// without it.
			body.setOpenId(getIntent().getStringExtra("intent_key0"));
		}
		SocoRequest.Builder<String> builder = new SocoRequest.Builder<>();
		builder.listener = this;
		builder.withDialog(loadingDialog);
		// The request goes through SocoRequest with this activity as listener and loadingDialog
		// attached. Only the success path is handled here.
		builder.withObservable(ApiClient.createRepairService().loginByWechatNoBind(body));
		builder.callback = new ResponseCallback<String>() {
			@Override
			public void onSuccess(String data) {
				SharedPrefsUtils.prefs.edit()
						.putString("preference_phoneNumber", phone)
						.apply();
				// The response string is saved as the login token before home opens, so the
				// screens that follow run as logged in.
				AppUtils.saveToken(data);
				openActivity(ScHomeActivity.class);
				// Clears the back stack down to ScHomeActivity, so Back cannot return to the bind
				// or login screens.
				ActivityStack.finishAllExcept(ScHomeActivity.class);
			}
		};
		SocoRequest<String> request = builder.build();
		request.execute();
	}

}
