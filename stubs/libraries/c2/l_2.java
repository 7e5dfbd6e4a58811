// Stand-in for the iielse ImageViewer library (not served by the registry here): maps an item's id
// to the thumbnail on screen that the viewer opens from and closes back to.
package c2;

import android.widget.ImageView;

public interface l_2 {
    ImageView a(long id);
}
