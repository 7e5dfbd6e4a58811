// Stand-in for the iielse ImageViewer library (not served by the registry here): one item the
// viewer pages through.
package c2;

public interface i_2 {
    /** Stable key of the item; the viewer tags the item's view with it and hands it to the l_2 transformer. */
    long id();

    /** Which view shows the item: see ImageViewerDialogFragment.TYPE_PHOTO and the other TYPE_ constants. */
    int itemType();

    /** The app's own payload for the item. */
    Object extra();
}
