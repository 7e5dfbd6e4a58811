/*
 * Lets a logged-in user delete their account after agreeing to terms shown in a WebView. The
 * confirm button stays unclickable and grey until the toggle is checked. The toggle can be flipped
 * directly or through its surrounding row. A successful logoff call broadcasts a banner status
 * change, clears the stored token and pops the stack back to ScHomeActivity.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.util.AppUtils;

import app.network.ApiClient;
import app.network.Hosts;
import app.network.ResponseCallback;

public class ScCancelAccountActivity extends ScBaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	public void initView() {
		final ToggleButton tb = findViewOfType(R.id.toggleButton, ToggleButton.class);
		tb.setOnCheckedChangeListener(this);
		setClickListeners(R.id.textView_button, R.id.linearLayout_toggle);
		// Set after setClickListeners so that the button starts disabled; onCheckedChanged is the
		// only place that enables it.
		findView(R.id.textView_button).setClickable(false);
		final WebView webView = findViewOfType(R.id.webView, WebView.class);
		// The terms page is built from the API host's base URL plus a fixed path.
		webView.loadUrl(Hosts.INSTANCE.apiBaseUrl + "html/instructions/paramountClause2");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		final TextView textViewButton = (TextView) findView(R.id.textView_button);
		// The background shows the state: red when checked and clickable, grey when unchecked.
		textViewButton.setBackgroundResource(isChecked ?
				R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);
		textViewButton.setClickable(isChecked);
	}

	@Override
	public void onClicked(View v) {
		switch (v.getId()) {
			case R.id.textView_button: {
				SocoRequest.Builder<String> builder = new SocoRequest.Builder<>();
				builder.listener = this;
				builder.withObservable(ApiClient.createRepairService().logoff());
				builder.callback = new ResponseCallback<String>() {
					@Override
					public void onSuccess(String data) {
						// Broadcast before the token is cleared, then popUntil returns to the home
						// screen. The false argument is passed to popUntil as is.
						ScHomeActivity.sendBannerStatusBroadcast();
						AppUtils.clearToken();
						ActivityStack.popUntil(ScHomeActivity.class, false);
					}
				};
				SocoRequest<String> request = builder.build();
				request.execute();
			}
			break;
			case R.id.linearLayout_toggle: {
				final ToggleButton tb = findViewOfType(R.id.toggleButton, ToggleButton.class);
				// performClick toggles the button, which fires onCheckedChanged and so keeps the
				// confirm button in step.
				tb.performClick();
			}
			break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_logout_warning;
	}

	@Override
	public boolean requiresLogin() {
		return true;
	}
}
