/*
 * Debounced click handler that switches the SD card fragment to filter mode 4 through
 * SdCardFragment.applyMode, so rapid repeated taps apply it once.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class SdCardFilter4ClickListener extends DebouncedClickListener {
    public final SdCardFragment fragment;

    public SdCardFilter4ClickListener(SdCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        SdCardFragment.applyMode(fragment, 4);
    }
}
