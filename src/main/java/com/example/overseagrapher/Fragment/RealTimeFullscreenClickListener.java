package com.example.overseagrapher.Fragment;

import android.view.View;

/** Full-screen button of the live view: enters full screen, or leaves it when already there. */
public class RealTimeFullscreenClickListener implements View.OnClickListener {
    public final RealTimeFragment fragment;

    public RealTimeFullscreenClickListener(RealTimeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.fragment_realtime_scv.t) {
            fragment.fragment_realtime_scv.exitFullscreen();
        } else {
            fragment.fragment_realtime_scv.startFullscreen(fragment.getActivity(), true, true);
        }
    }
}
