// Stand-in for the iielse ImageViewer library (not served by the registry here): the components the
// next ImageViewerDialogFragment uses. The app fills them before showing it; the dialog clears them
// when it goes away.
package c2;

import androidx.recyclerview.widget.RecyclerView;

public final class b {
    /** True while a set of components is in use. */
    public static boolean b;
    public static g_2 c;
    public static k_2 d;
    public static l_2 e;
    /** Optional extra step after the loader has bound an item. */
    public static ItemCustomizer f;
    public static h_2 g;
    public static n_2 h;

    private b() {
    }

    public interface ItemCustomizer {
        void customize(int itemType, i_2 item, RecyclerView.ViewHolder holder);
    }

    public static void release() {
        b = false;
        c = null;
        d = null;
        e = null;
        f = null;
        g = null;
        h = null;
    }
}
