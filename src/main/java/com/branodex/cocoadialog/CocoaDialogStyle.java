package com.branodex.cocoadialog;

/**
 * How a CocoaDialog lays itself out: alert is a centred card with its actions under the text,
 * actionSheet slides up from the bottom with the cancel actions apart, custom shows only the
 * builder's own view with the builder's size, gravity and animation.
 */
public enum CocoaDialogStyle {
    alert,
    actionSheet,
    custom
}
