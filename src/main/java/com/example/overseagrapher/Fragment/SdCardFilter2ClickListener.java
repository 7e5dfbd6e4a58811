/*
 * Debounced click handler that switches the SD card fragment to filter mode 2 through
 * SdCardFragment.applyMode, so rapid repeated taps apply it once.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;

import com.galnonex.lib.utils.DebouncedClickListener;

public class SdCardFilter2ClickListener extends DebouncedClickListener {
    public final SdCardFragment fragment;

    public SdCardFilter2ClickListener(SdCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        SdCardFragment.applyMode(fragment, 2);
    }
}
