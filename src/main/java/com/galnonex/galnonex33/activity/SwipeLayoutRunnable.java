/*
 * Runnable that runs one SeSwipeLayout call sequence for ScBaseSwipeRecyclerViewActivity; kind
 * chooses between a single k(300) call and a branch on activity.editMode.
 */
package com.galnonex.galnonex33.activity;

import com.tubb.smrv.SeSwipeLayout;

public final class SwipeLayoutRunnable implements Runnable {

    public final ScBaseSwipeRecyclerViewActivity activity;
    public final SeSwipeLayout layout;
    public final int kind;

    public SwipeLayoutRunnable(ScBaseSwipeRecyclerViewActivity activity, SeSwipeLayout layout, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void run() {
        switch (kind) {
            // Kind 0 passes 300 to k; every other kind takes the edit-mode branch.
            case 0:
                layout.k(300);
                break;
            case 1:
            default:
                // bring the swipe menu in line with the edit mode
                if (activity.editMode) {
                    // In edit mode nothing happens when f() is true; otherwise j(0) runs when g()
                    // is true, then k(0) always runs.
                    if (!layout.f()) {
                        if (layout.g()) {
                            layout.j(0);
                        }
                        layout.k(0);
                    }
                } else {
                    // Outside edit mode, i(0) runs when f() is true and j(0) runs when g() is
                    // true; the two checks are independent.
                    if (layout.f()) {
                        layout.i(0);
                    }
                    if (layout.g()) {
                        layout.j(0);
                    }
                }
                break;
        }
    }
}
