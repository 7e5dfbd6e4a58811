/*
 * Shows a success page whose info text and button label come from the "intent_key1" and
 * "intent_key2" extras, and leaves it for the activity class held in "intent_key0". The button,
 * the back key and CountDownObserver's onComplete all lead to openNextPage, while
 * CountDownObserver's onNext writes "(Ns)" into countDownView.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.galnonex33.R;

public class ScPaySuccessActivity extends ScBaseActivity {
    public TextView buttonView;
    public TextView countDownView;
    public TextView infoView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initView() {
        this.infoView = (TextView) this.findViewById(R.id.textView_info);
        this.countDownView = (TextView) this.findViewById(R.id.textView_countDown);
        this.buttonView = (TextView) this.findViewById(R.id.textView_button);
        Intent intent = this.getIntent();
        // Without an intent, no click listener is set and no runnable is posted.
        if(intent == null) {
            return;
        }
        this.setClickListeners(new int[]{R.id.textView_button});
        this.infoView.setText(intent.getStringExtra("intent_key1"));
        this.buttonView.setText(intent.getStringExtra("intent_key2"));
        this.buttonView.post(new androidx.camera.core.impl.DispatchRunnable(this));
    }

    public void openNextPage() {
        Intent intent = this.getIntent();
        if(intent == null) {
            return;
        }
        // If the class extra is missing, every exit path does nothing and this page stays open.
        Class clazz = (Class) intent.getSerializableExtra("intent_key0");
        if(clazz == null) {
            return;
        }
        // The stack is cleared before the target opens, so the target sits directly above the
        // root.
        ActivityStack.finishAllExceptRoot();
        this.openActivity(clazz);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the button, so it behaves exactly like a tap and never just
        // closes the page.
        this.buttonView.performClick();
    }

    @Override
    public void onClicked(View v) {
        if(v.equals(this.buttonView)) {
            this.openNextPage();
        }
    }
}
