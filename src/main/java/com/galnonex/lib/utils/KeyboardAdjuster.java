/*
 * Holds an activity's content root view, its FrameLayout params and the last visible height.
 * KeyboardLayoutListener reads and updates these on each layout pass.
 */
package com.galnonex.lib.utils;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class KeyboardAdjuster {
    public View contentView;
    public FrameLayout.LayoutParams contentLayoutParams;
    /**
     * This starts at 0, so the first layout pass always runs the adjustment.
     */
    public int lastVisibleHeight;

    public KeyboardAdjuster(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activity));
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }


}
