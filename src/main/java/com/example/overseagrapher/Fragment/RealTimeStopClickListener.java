/*
 * Stops the fragment's orientation helper on click; nothing else in the fragment is changed.
 */
package com.example.overseagrapher.Fragment;

import android.view.View;

public class RealTimeStopClickListener implements View.OnClickListener {
    public final RealTimeFragment fragment;

    public RealTimeStopClickListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.orientationHelper.stop();
    }
}
