/*
 * Shows a completion screen for a closed work order, reusing the insurance-payment-finish layout
 * with its texts replaced. The title bar is restyled to white with dark text, and its back view is
 * hidden. The single button is made visible and closes every activity except the root of
 * ActivityStack. The hardware back key is routed through that same button click.
 */
package com.galnonex.galnonex33.activity.repair;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.ScBaseActivity;
import com.galnonex.galnonex33.ui.ScTitleBar;

public class SocoRepairFinishSuccessActivity extends ScBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance_pay_finish;
    }

    /**
     * Kept as a field so onKeyDown can trigger the same click as a tap.
     */
    public TextView backButton;

    @Override
    public void initView() {
        showMask();
        ScTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getContainer().setBackgroundColor(Color.WHITE);
        // Hiding the back view leaves the button and back key as the screen's exits.
        titleBar.getBackView().setVisibility(android.view.View.INVISIBLE);
        TextView tv_title = titleBar.findViewById(R.id.titlebar_title);
        tv_title.setTextColor(getResources().getColor(R.color.black_222d33));
        ImageView back = titleBar.findViewById(R.id.back);
        back.setColorFilter(getResources().getColor(R.color.black_222d33));

        TextView textView123 = findViewById(R.id.textView123);
        textView123.setText("服务完成");

        TextView tv_insurance_effect_time = findViewById(R.id.tv_insurance_effect_time);
        tv_insurance_effect_time.setText("工单已关闭，感谢您对示例的支持！");

        backButton = findViewById(R.id.button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setText("返回");
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClicked(View v) {
        if (v.getId() == R.id.button) {
            // Clearing down to the root returns the user past the whole repair flow, not just one
            // screen.
            ActivityStack.finishAllExceptRoot();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through performClick, so both exits end in finishAllExceptRoot.
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            backButton.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }
}
