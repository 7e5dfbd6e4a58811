// Stand-in for the iielse ImageViewer library (not served by the registry here): what the viewer
// reports to the app while it pages, is dragged and closes.
package c2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface n_2 {
    /** Same meaning as ViewPager2.OnPageChangeCallback.onPageScrolled. */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    /** Same meaning as ViewPager2.OnPageChangeCallback.onPageScrollStateChanged. */
    void onPageScrollStateChanged(int state);

    /** The page at pos became the current one. */
    void e(int pos, RecyclerView.ViewHolder holder);

    /** The viewer starts closing; view is the one that shrinks back to the thumbnail. */
    void c(RecyclerView.ViewHolder holder, View view);

    /** The item's view is being dragged down; progress runs from 0 to 1 with the drag distance. */
    void a(RecyclerView.ViewHolder holder, View view, float progress);

    /** A drag too short to close was let go and the view goes back in place. */
    void b(RecyclerView.ViewHolder holder, View view, float progress);

    /** The first page (the one the viewer opened on) is bound and about to animate in. */
    void d(RecyclerView.ViewHolder holder, int pos);
}
