/*
 * Shows a success screen after a repair call has been submitted, using a shared completion layout
 * with its own title colours and texts and one button. Pressing the button or the back key
 * requests the current user's repair record. A response that parses into a SocoRepairDetailBean
 * opens SocoRepairDetailActivity with that bean and closes this screen; any other outcome leaves
 * the screen open.
 */
package com.galnonex.galnonex33.activity.repair;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.galnonex.lib.network.RequestCallback;
import com.galnonex.lib.network.SocoRequest;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.network.ScBaseResponse;
import com.galnonex.galnonex33.network.bean.SocoRepairDetailBean;
import com.galnonex.galnonex33.network.body.RepairBody;
import com.galnonex.galnonex33.ui.ScTitleBar;
import com.galnonex.galnonex33.util.SessionCache;

import app.network.RepairApiClient;

public class SocoRepairCallSuccessActivity extends ScBaseActivity {

    public View submitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_pay_finish;
    }

    @Override
    public void initView() {
        showMask();

        ScTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getContainer().setBackgroundColor(Color.WHITE);
        // With the title bar's back view hidden, the button and the back key are the only ways to
        // leave, and both send the lookup.
        titleBar.getBackView().setVisibility(View.INVISIBLE);
        ((TextView) titleBar.findViewById(R.id.titlebar_title)).setTextColor(this.getResources().getColor(R.color.black_222d33));
        ((ImageView) titleBar.findViewById(R.id.back)).setColorFilter(this.getResources().getColor(R.color.black_222d33));

        ((TextView) findViewById(R.id.textView123)).setText(R.string.submit_succeed);
        ((TextView) findViewById(R.id.tv_insurance_effect_time)).setText(R.string.repair_call_success);

        submitButton = findViewById(R.id.button);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.button) {
            // No request is made without a logged-in user, and since onKeyDown consumes the back
            // key, back has no effect in that state.
            if (SessionCache.user == null) return;

            RepairBody body = new RepairBody();
            // The user id is concatenated into a string, so a user id of 7 is sent as "7".
            body.setAppUserId("" + SessionCache.user.getUserId());
            SocoRequest.Builder<ScBaseResponse> builder = new SocoRequest.Builder<>();
            builder.listener = this;
            // Attaches the activity's loadingDialog to this request.
            builder.withDialog(loadingDialog);
            builder.withObservable(RepairApiClient.createRepairService().queryRepairInfo(body));
            builder.callback = new RequestCallback<ScBaseResponse<?>>() {
                @Override
                public void onSuccess(ScBaseResponse response) {
                    if (response != null) {
                        // The cast needs the response data to be a Gson JsonElement; Gson then
                        // fills a SocoRepairDetailBean from it.
                        SocoRepairDetailBean repairBean = new Gson().fromJson((JsonElement) response.getData(), SocoRepairDetailBean.class);
                        if (repairBean != null) {
                            startActivity(new Intent(SocoRepairCallSuccessActivity.this, SocoRepairDetailActivity.class).putExtra("detail", repairBean));
                            // Starting the detail screen before calling finish means this screen
                            // drops out of the back stack once the record is shown.
                            finish();
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {

                }
            };
            SocoRequest<ScBaseResponse> request = builder.build();
            request.execute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sends the same request as the button. The key event is consumed here
            // and does not reach the default handling.
            submitButton.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
