package com.branodex.cocoadialog;

import androidx.annotation.NonNull;

public final class CocoaDialogAction {

    public interface CocoaDialogActionListener {
        /**
         * Called after the dialog has been dismissed by a tap on the action.
         */
        void onClick(CocoaDialog dialog, CocoaDialogAction action);
    }

    public final CocoaDialogActionListener listener;

    public final CocoaDialogActionStyle style;

    public final String title;

    public CocoaDialogAction(String title, @NonNull CocoaDialogActionStyle style, CocoaDialogActionListener listener) {
        this.title = title;
        this.style = style;
        this.listener = listener;
    }
}
