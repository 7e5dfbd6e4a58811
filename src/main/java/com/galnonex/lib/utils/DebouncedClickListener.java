package com.galnonex.lib.utils;

import android.view.View;

/**
 * A click listener that drops a click coming within interval ms of the last one it let through
 * on the same view (ClickThrottle keeps the times).
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private final long interval;

    public DebouncedClickListener() {
        this(750L);
    }

    public DebouncedClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isDoubleClick(v, interval)) {
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
