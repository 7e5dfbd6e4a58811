/*
 * Delete callback for SdCardFragment that only keeps the fragment it was made for.
 */
package com.example.overseagrapher.Fragment;

public class SdCardDeleteTask implements SdCardFragment.DeleteCallback {
    public final SdCardFragment fragment;

    public SdCardDeleteTask(SdCardFragment fragment) {
        this.fragment = fragment;
    }
}
