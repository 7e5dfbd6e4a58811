package com.branodex.cocoadialog;

/**
 * normal and cancel actions are drawn in the tint colour (cancel in bold, and in an action sheet
 * apart from the others); destructive ones in red.
 */
public enum CocoaDialogActionStyle {
    normal,
    cancel,
    destructive
}
