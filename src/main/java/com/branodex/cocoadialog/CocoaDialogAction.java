package com.branodex.cocoadialog;

import androidx.annotation.NonNull;

public final class CocoaDialogAction {

    public interface CocoaDialogActionListener {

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
