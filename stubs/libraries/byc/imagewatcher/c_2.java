// Stand-in for the ImageWatcher library (not served by the registry here): the activity's handle on
// its ImageWatcher. The app sets the loader (d), the top inset for the page counter (e), the image
// shown when a load fails (f) and a listener (g); show() puts the watcher over the activity.
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;

import java.util.List;

public class c_2 {
    private final Activity activity;
    /** The watcher, made on the first show and again after the activity's views dropped it. */
    public ImageWatcher c;
    public ImageWatcher.k_2 d;
    public int e;
    public int f;
    public ImageWatcher.n_2 g;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    public void show(List<Uri> urls, int position) {
        if (d == null) {
            throw new IllegalStateException("set the loader (d) before show");
        }
        if (c == null || c.M) {
            c = new ImageWatcher(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(c, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        c.show(urls, position, d, f, e, g);
    }
}
