/*
 * Runnable posted on one row's SeSwipeLayout to act on it after a delay or after the current bind.
 * action 0 brings the row in line with the fragment's edit mode with zero duration. Any other
 * action calls k(300). convertItem posts action 0 when a row is bound, and toggleEditMode posts
 * action 1 300 ms after starting its own animation.
 */
package com.galnonex.galnonex33.fragment;

import com.tubb.smrv.SeSwipeLayout;

public final class SwipeLayoutRunnable implements Runnable {
    // 0: sync the menus with the edit mode at once, otherwise: open the left menu
    public final int action;
    public final ScBaseSwipeRecyclerViewFragment fragment;
    public final SeSwipeLayout swipeLayout;

    public SwipeLayoutRunnable(ScBaseSwipeRecyclerViewFragment paramBaseSwipeRecyclerViewFragment, SeSwipeLayout paramSeSwipeLayout, int action) {
        this.fragment = paramBaseSwipeRecyclerViewFragment;
        this.swipeLayout = paramSeSwipeLayout;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                // Zero duration means the change applies at once, with no visible animation on a
                // freshly bound row.
                int duration = 0;
                // editMode is read when the runnable runs, not when it was posted, so a toggle in
                // between is honoured.
                if (fragment.editMode) {
                    if (!swipeLayout.f()) {
                        if (swipeLayout.g()) {
                            swipeLayout.j(duration);
                        }
                        swipeLayout.k(duration);
                    }
                } else {
                    if (swipeLayout.f()) {
                        swipeLayout.i(duration);
                    }
                    if (swipeLayout.g()) {
                        swipeLayout.j(duration);
                    }
                }
                return;
            default:
                swipeLayout.k(300);
        }
    }
}
