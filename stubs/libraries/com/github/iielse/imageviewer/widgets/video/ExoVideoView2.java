// Stand-in for the iielse ImageViewer library (not served by the registry here): the view a video
// item gets. Playing is the app loader's job (g_2.b); this is a plain container for what it adds.
package com.github.iielse.imageviewer.widgets.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExoVideoView2 extends FrameLayout {
    public ExoVideoView2(Context context) {
        super(context);
    }

    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
