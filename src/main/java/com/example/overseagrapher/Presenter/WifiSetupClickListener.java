/*
 * Click handler that checks the Wi-Fi name suffix and password typed into the presenter's view. It
 * shows a HUD message and stops at the first invalid field; otherwise it asks for confirmation.
 * Confirming sends two chained device commands through CameraService.client: 3003 with the full
 * name, then 3004 with the password once 3003 returns any response. Results reach the presenter
 * only as Handler messages: 200 after 3004 answers, or 300 when either request fails at the
 * network level.
 */
package com.example.overseagrapher.Presenter;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.example.overseagrapher.DialogFragment.IosAlertDialog;
import com.example.overseagrapher.R;

import java.io.IOException;
import java.util.regex.Pattern;

import camera.CameraService;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import request.RequestBuilder2;

/**
 * Click listener that validates the new Wi-Fi name and password and sends
 * them to the device after confirmation.
 */
public class WifiSetupClickListener implements View.OnClickListener {
    public final WifiSetupPresenter presenter;

    public WifiSetupClickListener(WifiSetupPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        final EditText ssidEditText = presenter.getView().getWifiEditText();
        String ssid = ssidEditText.getText().toString();
        // The suffix must be one to six characters, each an ASCII digit or letter or a CJK
        // ideograph in U+4E00 to U+9FA5. The ^ and $ anchors make find() match the whole text.
        // 'A1B2C3' passes; 'A1B2C3D' (seven characters) and 'AB_1' fail.
        if (!(ssid != null && !ssid.isEmpty()
                && Pattern.compile("^(\\d|[a-z]|[A-Z]|[\\u4E00-\\u9FA5]){1,6}$").matcher(ssid).find())) {
            presenter.progressHud.showInfo(presenter.activity.getStringById(R.string.wifinameerror).toString());
            return;
        }
        final EditText passwordEditText = presenter.getView().getPasswordEditText();
        String password = passwordEditText.getText().toString();
        // The password must be 8 to 12 ASCII letters or digits. 'abcd1234' passes; 'abc123' (six
        // characters) and 'abcd-1234' fail.
        if (!Pattern.compile("^(\\d|[a-z]|[A-Z]){8,12}$").matcher(password).find()) {
            presenter.progressHud.showInfo(presenter.activity.getStringById(R.string.wifipassworderror).toString());
            return;
        }
        // The dialog message is empty, so only the title carries the prompt. Nothing is sent when
        // onPositiveClick fires.
        IosAlertDialog.getInstance()
                .setTexts(presenter.activity.getStringById(R.string.wifidevicestartreplace).toString(),
                        "",
                        presenter.activity.getStringById(R.string.dialogcancel).toString(),
                        presenter.activity.getStringById(R.string.dialogconfirm).toString(),
                        new IosAlertDialog.IosAlertDialogCallback() {
                            @Override
                            public void onPositiveClick() {
                            }

                            @Override
                            public void onNegativeClick() {
                                // Both edit texts are read again when this callback runs, rather
                                // than reusing the values checked above. The sent name is the
                                // prefix plus whatever the field holds at that moment, for example
                                // 'SOCO_DVR_A1B2C3'.
                                String str = new StringBuilder("SOCO_DVR_")
                                        .append(ssidEditText.getText().toString()).toString();
                                Callback callback = new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // OkHttp runs enqueue callbacks on a background thread.
                                        // The outcome is therefore handed to presenter.handler as
                                        // a Message instead of touching views here.
                                        android.os.Message msg = android.os.Message.obtain();
                                        msg.what = 300;
                                        presenter.handler.sendMessage(msg);
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        // The body is closed without checking the status code, so
                                        // any HTTP reply counts as the name being accepted and
                                        // leads on to the password.
                                        response.close();
                                        // the SSID was accepted, now send the password
                                        String str = passwordEditText.getText().toString();
                                        Callback c = new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                Log.i(presenter.logTag, new StringBuilder("setWiFiPass onFailure:").append(e.getMessage()).toString());
                                                Message msg = Message.obtain();
                                                msg.what = 300;
                                                presenter.handler.sendMessage(msg);
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                Log.i(presenter.logTag, "setWiFiPass onResponse");
                                                response.close();
                                                Message msg = Message.obtain();
                                                msg.what = 200;
                                                presenter.handler.sendMessage(msg);
                                            }
                                        };
                                        // The password request is enqueued only from inside the
                                        // name request's response callback. This keeps 3004
                                        // strictly after 3003 and skips it entirely if 3003 fails.
                                        RequestBuilder2 request = new RequestBuilder2("3004");
                                        request.params.put("str", str);
                                        CameraService.client.enqueue(request.build(), c);
                                    }
                                };
                                // Both commands carry their value in the same 'str' parameter.
                                // Only the command code tells the name and the password apart.
                                RequestBuilder2 request = new RequestBuilder2("3003");
                                request.params.put("str", str);
                                CameraService.client.enqueue(request.build(), callback);
                            }
                        }).show(presenter.activity.getSupportFragmentManager());
    }
}
