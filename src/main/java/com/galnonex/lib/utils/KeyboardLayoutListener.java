/*
 * On every global layout, measures the window's visible height. When it has changed, it sets the
 * content view's height to fit above the keyboard, or back to full screen.
 */
package com.galnonex.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;

import java.util.Objects;

import me.jessyan.autosize.utils.ScreenUtils;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final KeyboardAdjuster adjuster;
    public final Activity activity;

    @Override
    public final void onGlobalLayout() {
        KeyboardAdjuster adjuster = this.adjuster;
        Activity activity = this.activity;

        Objects.requireNonNull(adjuster);
        Rect frame = new Rect();
        adjuster.contentView.getWindowVisibleDisplayFrame(frame);
        int currentVisibleHeight = frame.bottom - frame.top;

        // Skipping unchanged heights stops the requestLayout below from rerunning the adjustment
        // on each layout pass it causes.
        if (currentVisibleHeight != adjuster.lastVisibleHeight) {
            // 获取屏幕高度（减去导航栏）
            int screenHeight = adjuster.contentView.getRootView().getHeight() - ScreenUtils.getHeightOfNavigationBar(activity);
            int keypadHeight = screenHeight - currentVisibleHeight;

            // A gap over a quarter of the screen counts as a keyboard. With root 2400 and
            // navigation bar 120, screenHeight is 2280. A visible height of 1400 gives a gap of
            // 880, which is over 570, so the height becomes 1400 plus the status bar.
            if (keypadHeight > screenHeight / 4) {
                // 键盘显示，调整高度
                // 调整高度 = VisibleHeight + StatusBar
                adjuster.contentLayoutParams.height = screenHeight - keypadHeight + ScreenUtils.getStatusBarHeight();
            } else {
                // 键盘隐藏，恢复原始高度
                adjuster.contentLayoutParams.height = screenHeight;
            }

            adjuster.contentView.requestLayout();
            adjuster.lastVisibleHeight = currentVisibleHeight;
        }
    }
    public KeyboardLayoutListener(KeyboardAdjuster adjuster, Activity activity) {
        this.adjuster = adjuster;
        this.activity = activity;
    }
}
