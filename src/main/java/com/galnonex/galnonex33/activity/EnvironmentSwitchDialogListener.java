/*
 * Confirm-button handler for switching environment: saves the entry picked by index, clears the
 * token and shuts the app down after a delay.
 */
package com.galnonex.galnonex33.activity;

import com.branodex.cocoadialog.CocoaDialog;
import com.galnonex.lib.ui.DialogBuilder;
import com.galnonex.lib.utils.SharedPrefsUtils;
import com.galnonex.lib.utils.SocoHandlerUtil;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.util.AppUtils;

public class EnvironmentSwitchDialogListener implements DialogBuilder.OnButtonClickListener {

    public final ScBdActivity activity;
    public final int index;

    public EnvironmentSwitchDialogListener(ScBdActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onButtonClick(CocoaDialog dialog, int which) {
        // index must be a valid position in activity.environments; the chosen string is saved
        // under the environment key.
        SharedPrefsUtils.prefs.edit().putString("environment", activity.environments.get(index)).apply();
        ViewUtils.showToastMessage("应用将自动关闭,请重新打开");
        AppUtils.clearToken();
        // Delaying EXIT_APP by 3000 ms leaves the toast visible and gives the asynchronous apply()
        // write time before the process is killed.
        SocoHandlerUtil.getMainHandler().postDelayed(AppRestartRunnable.EXIT_APP, 3000L);
    }
}
