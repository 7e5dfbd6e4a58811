/*
 * Lets the user type, or receive through the launching intent, a device IMEI, then looks up its
 * policy and routes to an activation screen or a bind request depending on the response.
 * afterTextChanged restyles the hint, button and icon around a 15-character threshold, and
 * onClicked ignores input shorter than that. requestBind sends the bindDevice request and hands
 * the result to ImeiBindCallback along with the toMain flag.
 */
package com.galnonex.galnonex33.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branodex.cocoadialog.CocoaDialogActionStyle;
import com.branodex.cocoadialog.CocoaDialogStyle;
import com.galnonex.lib.network.RequestCallback;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.AppInfo;
import com.galnonex.lib.utils.DialogItemListener;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.ScPolicyBean;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ApiClient;
import app.network.ResponseCallback;

public class ScInputIMEIActivity extends ScBaseActivity implements TextWatcher {

    public TextView submitButton;
    public TextView hintView;
    public ImageView iconView;
    public EditText inputEdit;

    /**
     * Static, so it takes the activity explicitly: the activity acts as the request listener and
     * supplies the loading dialog. toMain is passed unchanged to ImeiBindCallback; policy status
     * "0" passes false, and the fallback branch passes true.
     */
    public static void requestBind(ScInputIMEIActivity activity, String imei, boolean toMain) {
        SocoRequest.Builder requestBuilder = new SocoRequest.Builder<>();
        requestBuilder.listener = activity;
        requestBuilder.withDialog(activity.loadingDialog);
        requestBuilder.withObservable(ApiClient.createRepairService().bindDevice(imei));
        requestBuilder.callback = new ImeiBindCallback(activity, toMain);
        requestBuilder.build().execute();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hint hides as soon as one character is typed. The 15-character threshold matches the
        // click guard: with 14 characters the button and icon stay grey and a click does nothing,
        // while at 15 they turn coloured.
        hintView.setVisibility(s.length() > 0 ? View.INVISIBLE : View.VISIBLE);
        submitButton.setBackgroundResource(s.length() < 15 ? R.drawable.bg_grey_solid_25_radius : R.drawable.bg_red_solid_25_radius);
        iconView.setImageResource(s.length() < 15 ? R.drawable.icon_imei_grey : R.drawable.icon_imei_color);
    }

    @Override
    public void initView() {
        submitButton = findViewById(R.id.textView_button);
        hintView = findViewById(R.id.textView_hint);
        iconView = findViewById(com.example.overseagrapher.R.id.imageView);
        setClickListeners(R.id.textView_button);
        inputEdit = findViewById(R.id.editText_input);
        inputEdit.addTextChangedListener(this);
        Intent intent = getIntent();
        // A prefilled IMEI goes through setText, which fires afterTextChanged, so the styling
        // matches the text. Focus then moves to the icon instead of the input field.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("intent_key0"))) {
            String imei = intent.getStringExtra("intent_key0");
            inputEdit.setText(imei);
            inputEdit.clearFocus();
            iconView.requestFocus();
        } else {
            inputEdit.requestFocus();
        }
    }

    @Override
    public void onClicked(View view) {
        if (view.getId() == R.id.textView_button) {
            // The same length rule as the styling, so a short entry never reaches the policy
            // request.
            if (inputEdit.getText().length() < 15) return;
            AppUtils.requestPolicy(this, inputEdit.getText().toString(), new ImeiDialogListener(this) {
                @Override
                public void onError(Throwable e) {
                    ResponseCallback.showError(e);
                }

                @Override
                public void onSuccess(ScBaseResponse data) {
                    ScBaseResponse<ScPolicyBean> response = (ScBaseResponse<ScPolicyBean>) data;
                    // Status "202" sends the typed IMEI to ScActiveActivity under intent_key1, the
                    // same destination used when the response has no data.
                    if (response.getStatus().equals("202")) {
                        startActivity(new Intent(ScInputIMEIActivity.this, ScActiveActivity.class)
                                .putExtra("intent_key1", inputEdit.getText().toString()));
                        return;
                    }
                    ScPolicyBean bean = response.getData();
                    if (bean == null) {
                        startActivity(new Intent(ScInputIMEIActivity.this, ScActiveActivity.class)
                                .putExtra("intent_key1", inputEdit.getText().toString()));
                    } else if ("0".equals(bean.getStatus())) {
                        startActivity(new Intent(AppInfo.application, ScActiveSucceedActivity.class)
                                .putExtra("intent_key0", bean.getCarType()));
                        requestBind(ScInputIMEIActivity.this, bean.getEcuNumber(), false);
                    } else if ("2".equals(bean.getStatus())) {
                        // Status "2" shows a two-button alert when no user is logged in or the
                        // policy belongs to another user ID. Otherwise it opens the failed screen
                        // with the whole bean. The buttons reach DialCallback through
                        // DialogItemListener with indexes 0 and 1.
                        if (SessionCache.user == null ||
                                bean.getUserId() == null ||
                                !bean.getUserId().equals(SessionCache.user.getUserId())) {
                            Activity context = (Activity) inputEdit.getContext();
                            DialCallback listener = new DialCallback(this);
                            com.branodex.cocoadialog.CocoaDialog.Builder dialogBuilder = new com.branodex.cocoadialog.CocoaDialog.Builder(context,
                                    CocoaDialogStyle.alert);
                            if (!TextUtils.isEmpty(null)) {
                                dialogBuilder.h = null;
                            }
                            if (!TextUtils.isEmpty("\u60a8\u65e0\u6743\u7f16\u8f91\u552e\u540e\u4fe1\u606f\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u89e3\u51b3")) {
                                dialogBuilder.i = "\u60a8\u65e0\u6743\u7f16\u8f91\u552e\u540e\u4fe1\u606f\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u89e3\u51b3";
                            }
                            dialogBuilder.a("\u53d6\u6d88", CocoaDialogActionStyle.cancel,
                                    new DialogItemListener(listener, 0));
                            dialogBuilder.a("\u786e\u5b9a", CocoaDialogActionStyle.normal,
                                    new DialogItemListener(listener, 1));
                            Dialog dialog = dialogBuilder.b();
                            // The dialog is shown only while its activity is alive, since showing
                            // a window on a finishing or destroyed activity fails.
                            if (!context.isFinishing() && !context.isDestroyed()) {
                                dialog.show();
                            }
                        } else {
                            startActivity(new Intent(AppInfo.application, ScActiveFailedActivity.class)
                                    .putExtra("intent_key0", bean));
                        }
                    } else {
                        // Any other policy status, including a null one, binds the ECU number with
                        // toMain true.
                        requestBind(ScInputIMEIActivity.this, bean.getEcuNumber(), true);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_imei;
    }
}
