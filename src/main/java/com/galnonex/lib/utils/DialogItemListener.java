package com.galnonex.lib.utils;

/**
 * Holds the callback and button id given at construction; neither can change afterwards.
 */
public final class DialogItemListener implements com.branodex.cocoadialog.b.a_2 {
    public final DialogUtils.DialogCallback listener;

    public final int buttonId;

    public DialogItemListener(DialogUtils.DialogCallback listener,int buttonId) {
        super();
        this.buttonId = buttonId;
        this.listener = listener;
    }

}
