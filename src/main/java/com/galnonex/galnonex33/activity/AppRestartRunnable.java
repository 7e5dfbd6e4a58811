/*
 * Runnable that performs one of two app-level actions, chosen by kind: a full shutdown or a return
 * to the SIM card list.
 */
package com.galnonex.galnonex33.activity;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.lib.utils.ViewUtils;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardCarlistActivity;
import com.galnonex.galnonex33.activity.simcard.SocoSimcardChargeActivity;

public final class AppRestartRunnable implements Runnable {

    /**
     * Two shared instances cover both kinds; any kind other than 0 behaves like OPEN_SIMCARD_LIST.
     */
    public static final AppRestartRunnable OPEN_SIMCARD_LIST = new AppRestartRunnable(1),
            EXIT_APP = new AppRestartRunnable(0);

    public final int kind;

    public AppRestartRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 finishes every activity on ActivityStack, then kills the process and exits
            // the VM; EnvironmentSwitchDialogListener posts it.
            case 0:
                ActivityStack.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            case 1:
            // Shows the message held in SocoSimcardChargeActivity.lastMessage, then pops the stack
            // back to SocoSimcardCarlistActivity.
            default:
                ViewUtils.showToastMessage(SocoSimcardChargeActivity.lastMessage);
                ActivityStack.popUntil(SocoSimcardCarlistActivity.class, false);
                break;
        }
    }
}
