// Stand-in for the ImageWatcher library (not served by the registry here): what the app's loader
// gets for one page: the image view to fill (a), the page index (b), whether the image should grow
// in through ImageWatcher.b (c, only for the page the watcher opened on) and the pager (d).
package byc.imagewatcher;

import android.widget.ImageView;

public final class b implements ImageWatcher.j_2 {
    public final ImageView a;
    public final int b;
    public final boolean c;
    public final ImageWatcher.ImagePagerAdapter d;

    b(ImageView image, int position, boolean growIn, ImageWatcher.ImagePagerAdapter pager) {
        this.a = image;
        this.b = position;
        this.c = growIn;
        this.d = pager;
    }
}
