package com.example.overseagrapher.Fragment;

/**
 * Holds the fragment; this class overrides no callback methods.
 */
public class SdCardFragmentListener implements SdCardFragment.DeleteCallback {
    public final SdCardFragment fragment;

    public SdCardFragmentListener(SdCardFragment fragment) {
        this.fragment = fragment;
    }
}
