/*
 * Click handler bound to one row of the country list adapter. On click it looks up that row's
 * country, stores it in shared preferences, returns it as the result extra and closes the
 * adapter's activity. The position is fixed when the handler is built, so each bound row needs its
 * own instance.
 */
package com.galnonex.galnonex33.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.galnonex33.network.bean.SeCountryCodeBean;

public final class CountrySelectListener implements View.OnClickListener {
    public final ScSelectCountryActivity.CountryListAdapter listener;
    public final int position;

    // Returns the chosen country to the caller and remembers it.
    @Override
    public final void onClick(View view) {
        ScSelectCountryActivity.CountryListAdapter listener = this.listener;
        int position = this.position;
        // Uses the position captured at construction. If the adapter's items change after binding,
        // this may pick another country or throw IndexOutOfBoundsException.
        SeCountryCodeBean bean = listener.items.get(position);
        Activity activity = listener.activity;
        Intent intent = new Intent();
        intent.putExtra("intent_key0", bean);
        // Stored under its own preference key, so the choice outlives this one activity result.
        SharedPrefsUtils.putObject("preference_countryCode_new", bean);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public CountrySelectListener(ScSelectCountryActivity.CountryListAdapter listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
