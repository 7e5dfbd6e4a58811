/*
 * Replaces the ECU of the bound device passed in the "intent_key0" extra with a new device number
 * that is typed or scanned. A TextWatcher resizes the input and makes the replace button red and
 * clickable only for 15 to 17 characters. Replace sends replaceEcu with the old and new numbers
 * and, on success, updates SessionCache.device if it held the old number, then finishes. The scan
 * icon opens ScScanQRActivity for a result that fills the input, and the title bar's right text
 * opens ScReplaceHistoryActivity for the same device.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galnonex.lib.network.SocoRequest;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.network.bean.SeBindListBean;
import com.galnonex.galnonex33.network.bean.SeDeviceBean;
import com.galnonex.galnonex33.network.body.SeReplaceECUBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.AppUtils;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.ApiClient;
import app.network.ResponseCallback;

public class ScReplaceECUActivity extends ScBaseActivity implements TextWatcher {
    public SeBindListBean currentDevice;

    @Override
    public void afterTextChanged(Editable editable) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP: 14 sp while empty, 30 sp once anything is typed.
        this.findViewOfType(2131362233, EditText.class).setTextSize(2, (float)(editable.length() == 0 ? 14 : 30));
        // Example: 15, 16 or 17 characters enable the button; 14 or 18 grey it out and make it
        // unclickable.
        boolean validNumber = editable.length() >= 15 && editable.length() <= 17;
        View view = this.findView(R.id.textView_replace);
        int drawable = validNumber ? R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius;
        view.setBackgroundResource(drawable);
        this.findView(R.id.textView_replace).setClickable(validNumber);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int arg2, int arg3, int arg4) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replace_ecu;
    }

    @Override
    public void initView() {
        this.setClickListeners(new int[]{R.id.textView_replace, R.id.imageView_scan});
        ScTitleBar titleBar = this.findViewOfType(2131363406, ScTitleBar.class);
        TextView rightTextView = titleBar.getRightTextView();
        rightTextView.setTextColor(AppUtils.getColor2(R.color.red_ff3b30));
        rightTextView.setOnClickListener(this);
        // May be null; then the current-number field keeps its layout text and the old number sent
        // is empty.
        this.currentDevice = (SeBindListBean)this.getExtra("intent_key0");
        if(this.currentDevice != null) {
            this.findViewOfType(R.id.textView_current, TextView.class).setText(this.currentDevice.getDeviceNo());
        }

        this.findViewOfType(2131362233, EditText.class).addTextChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; a cancelled scan leaves the input as it was.
        if(resultCode != -1) {
            return;
        }

        if(data == null) {
            return;
        }

        if(data.getStringExtra("intent_key0") == null) {
            return;
        }

        // Setting the text fires afterTextChanged, so a scanned number passes through the same
        // length rule as typed text.
        this.findViewOfType(2131362233, EditText.class).setText(data.getStringExtra("intent_key0"));
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();
        if(id == R.id.textView_replace) {
            // Empty input is rejected with a toast, and no request is sent.
            if(this.findViewOfType(2131362233, EditText.class).getText().length() == 0) {
                ViewUtils.showToastResource(R.string.please_enter_the_new_device_number);
                return;
            }

            SeBindListBean listBean = this.currentDevice;
            String oldDeviceNo;
            if(listBean != null) {
                oldDeviceNo = listBean.getDeviceNo();
            }
            else {
                oldDeviceNo = "";
            }

            String newDeviceNo = this.findViewOfType(R.id.editText, EditText.class).getText().toString();
            SeReplaceECUBody seReplaceECUBody = new SeReplaceECUBody();
            seReplaceECUBody.setOldDeviceNo(oldDeviceNo);
            seReplaceECUBody.setNewDeviceNo(newDeviceNo);
            SocoRequest.Builder builder = new SocoRequest.Builder<>();
            builder.listener = this;
            builder.withObservable(ApiClient.createRepairService().replaceEcu(seReplaceECUBody));
            // A final copy for the callback; it is the number compared with the cached device on
            // success.
            final String replacedDeviceNo = oldDeviceNo;
            builder.callback = new ResponseCallback<String>() {
                @Override
                public void onSuccess(String str) {
                    SeDeviceBean device = SessionCache.device;
                    // The cache is updated only when it describes the device that was just
                    // replaced.
                    if(device != null && replacedDeviceNo.equals(device.getDeviceNo())) {
                        SessionCache.device.setDeviceNo(newDeviceNo);
                    }

                    ScReplaceECUActivity.this.finish();
                }
            };
            builder.build().execute();
        }
        else if(id == R.id.imageView_scan) {
            // Passes its own class name to the scanner, with request code 0; the result comes back
            // through onActivityResult.
            this.startActivityForResult(new Intent(this, ScScanQRActivity.class).putExtra("intent_key0", this.getClass().getName()), 0);
        }
        else if(id == R.id.titlebar_rightText) {
            this.startActivity(new Intent(this, ScReplaceHistoryActivity.class).putExtra("intent_key0", this.currentDevice));
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int arg2, int arg3, int arg4) {
    }
}
