/*
 * Reuses the policy screen with its toggle hidden and a visible bottom button labelled next. On
 * next, it reads an ECU number and a user id from the starting intent. If either is empty the
 * screen just closes. Otherwise it starts a new instance of this same activity with those values
 * under other extra keys and closes itself.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.util.AppUtils;

public class ScAgreementActivity extends ScPolicyActivity {

    @Override
    public void initView() {
        // The parent's setup runs first, and the views it prepares are then adjusted here.
        super.initView();
        setClickListeners(R.id.textView_button);

        findView(R.id.toggleButton).setVisibility(View.GONE);
        TextView tv = (TextView) findView(R.id.textView_button);
        tv.setText(AppUtils.getString(R.string.next));
        tv.setBackgroundResource(R.drawable.bg_red_solid_25_radius);
        findView(R.id.linearLayout_bottom).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClicked(View v) {
        // The parent's click handling runs first, so its own buttons keep working.
        super.onClicked(v);
        if (v.getId() == R.id.textView_button) {
            //下一步
            Intent intent = getIntent();
            if (intent != null) {
                String ecuNumber = intent.getStringExtra("intent_key2");
                String userId = intent.getStringExtra("intent_key3");
                // TextUtils.isEmpty treats null and "" alike, so a missing extra also closes the
                // screen.
                if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(ecuNumber)) {
                    finish();
                } else {
                    // The values move from keys intent_key2 and intent_key3 to keys intent_key0
                    // and intent_key1.
                    Intent next = new Intent(ScAgreementActivity.this, ScAgreementActivity.class)
                            .putExtra("intent_key0", ecuNumber)
                            .putExtra("intent_key1", userId);
                    startActivity(next);
                    finish();
                }
            }
        }
    }

}
