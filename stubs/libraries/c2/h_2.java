// Stand-in for the iielse ImageViewer library (not served by the registry here): lets the app put
// its own overlay (for example a page counter) over the viewer.
package c2;

import android.view.View;
import android.view.ViewGroup;

public interface h_2 {
    /** Returns the overlay to add to rootView, or null for none. */
    View a(ViewGroup rootView);
}
