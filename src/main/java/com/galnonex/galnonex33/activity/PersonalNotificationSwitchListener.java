/*
 * Shared, stateless switch listener that saves the switch's checked state as the
 * personal_notification boolean preference on every change; apply() writes to disk asynchronously.
 */
package com.galnonex.galnonex33.activity;

import android.widget.CompoundButton;

import com.galnonex.lib.utils.SharedPrefsUtils;

public final class PersonalNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public static final PersonalNotificationSwitchListener INSTANCE = new PersonalNotificationSwitchListener();

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPrefsUtils.prefs.edit().putBoolean("personal_notification", isChecked).apply();
    }
}
