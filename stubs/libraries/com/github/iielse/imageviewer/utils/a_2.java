// Stand-in for the iielse ImageViewer library (not served by the registry here): the viewer's
// settings, read by ImageViewerDialogFragment each time it opens.
package com.github.iielse.imageviewer.utils;

public final class a_2 {
    /** Top padding of the overlay, normally the status bar height in px. */
    public static int i;
    /** Exit animation length in ms. */
    public static long d = 300L;
    /** Enter animation length in ms. */
    public static long e = 300L;

    private a_2() {
    }
}
