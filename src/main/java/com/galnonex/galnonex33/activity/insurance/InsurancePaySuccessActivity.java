/*
 * Success screen shown after an Alipay payment reports status "9000". It reads the "time" extra
 * into a Chinese sentence naming when the cover takes effect and keeps the "order" extra for
 * later. The back icon is wired to a ClickHandler, while the hardware Back key is intercepted to
 * trim the activity stack back toward the insurance home page and then open the policy info screen
 * for that order.
 */
package com.galnonex.galnonex33.activity.insurance;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonex.galnonex33.R;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.ClickHandler;
import com.galnonex.galnonex33.activity.ScBaseActivity;

public class InsurancePaySuccessActivity extends ScBaseActivity {
    public ImageView backImage;
    public static final int zeroCode = 0;
    public String orderNo;

    @Override
    public int getLayoutId() {
        return com.galnonex.galnonex33.R.layout.activity_insurance_pay_finish;
    }

    @Override
    public void initView() {
        backImage=findViewById(R.id.back);
        orderNo = getIntent().getStringExtra("order");
        String effectDate = getIntent().getStringExtra("time");
        TextView effectTime=findViewById(com.galnonex.galnonex33.R.id.tv_insurance_effect_time);
        // If the "time" extra is missing, String.format inserts the text "null".
        String desc=String.format("您的安途宝将于%s生效",effectDate);
        effectTime.setText(desc);

        backImage.setOnClickListener(new ClickHandler(this));
    }

    @Override
    public void onClicked(View v) {
    }

    /**
     * The stack is trimmed before the info screen starts, so InsuranceInfoActivity opens with the
     * order number taken from the "order" extra.
     */
    public final void returnToHomeAndInfo(){
        ActivityStack.popUntil(InsuranceHomePageActivity.class,false);
        startActivity(new Intent(this,InsuranceInfoActivity.class).putExtra("order",orderNo));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish never runs and returnToHomeAndInfo
        // decides where the user lands.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            returnToHomeAndInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
