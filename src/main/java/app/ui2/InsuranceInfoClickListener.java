/*
 * Handles two buttons of the policy detail screen by the type given at construction: type 0 opens
 * a web page whose title and URL come from shared preferences, and every other type opens a call
 * dialog.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import com.galnonex.galnonex33.activity.ScWebViewActivity;
import com.galnonex.galnonex33.activity.insurance.InsuranceInfoActivity;
import com.galnonex.lib.utils.SharedPrefsUtils;

import app.dialog.DialogFactory;

/**
 * Policy detail: 0 (help) opens the claims guide page (insurance H5 page 4), 1 offers to call the
 * number the call text shows.
 */
public class InsuranceInfoClickListener implements View.OnClickListener {
    private final InsuranceInfoActivity activity;
    private final int type;

    public InsuranceInfoClickListener(InsuranceInfoActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 0) {
            // Title and URL are read at click time, so they reflect whatever the home page last
            // stored; keys never written give the defaults passed here.
            activity.startActivity(new Intent(activity, ScWebViewActivity.class)
                    .putExtra("intent_key0", SharedPrefsUtils.prefs.getString("InsuranceH5Title4", ""))
                    .putExtra("intent_key1", SharedPrefsUtils.prefs.getString("InsuranceH5Url4", "")));
        } else {
            // Any type other than 0 lands here, and the number is read from the activity's
            // callText when clicked, not when the listener is built.
            DialogFactory.showCallDialog(activity, activity.callText.getText().toString()).show();
        }
    }
}
