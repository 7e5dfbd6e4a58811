/*
 * Serves three screens with one checked-change listener; the constructor used sets mode and stores
 * the screen as target, and onCheckedChanged casts target back to that type. On the login-by-code
 * screen it swaps two notice views and recolors the password-login link and the next button. On
 * the policy screen it turns the agree button red or grey. On the SIM card charge screen it keeps
 * the two payment toggles from both being checked and then refreshes the pay button.
 */
package com.galnonex.galnonex33.activity;

import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardChargeActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Picks the branch: 0 is login by code, 1 is policy, anything else is SIM card charge; it must
     * match the runtime type of target or the cast throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public CheckedChangeListener(ScLoginByCodeActivity activity) {
        this.mode = 0;
        this.target = activity;

    }

    public CheckedChangeListener(ScPolicyActivity activity) {
        this.mode = 1;
        this.target = activity;

    }

    public CheckedChangeListener(SocoSimcardChargeActivity activity) {
        this.mode = 2;
        this.target = activity;

    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (mode){
             case 0:{
                 ScLoginByCodeActivity activity = (ScLoginByCodeActivity) this.target;
                activity.pleaseReadView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                activity.iHaveReadView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                activity.loginByPasswordView.setTextColor(ContextCompat.getColor(activity,
                        activity.agreeToggle.isChecked() ?
                                R.color.red_ff3b30 : R.color.grey_818181));
                // The background follows the activity's whole-form check, not only this toggle, so
                // checking the box alone does not turn the button red while other fields fail.
                activity.nextView.setBackgroundResource(activity.isFormValid() ?
                        R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);

                 break;
             }case 1:{
                 ScPolicyActivity activity = (ScPolicyActivity) this.target;
                // 同意按钮
                View button = activity.findView(R.id.textView_button);
                button.setBackgroundResource(isChecked ?
                        R.drawable.bg_red_solid_25_radius : R.drawable.bg_grey_solid_25_radius);

                 break;
             }default:{
                 SocoSimcardChargeActivity activity = (SocoSimcardChargeActivity) this.target;
                 // Only checking clears the other toggle; unchecking leaves both as they are, so
                 // both can end unchecked.
                 if (isChecked) {
                     if (compoundButton == activity.wechatToggle) {
                         activity.alipayToggle.setChecked(false);
                     } else if (compoundButton == activity.alipayToggle) {
                         activity.wechatToggle.setChecked(false);
                     }
                 }
                 activity.updatePayButton();

             }
        }
    }
}
