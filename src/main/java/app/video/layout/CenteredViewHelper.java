/*
 * Adds a child view centered inside a RelativeLayout or FrameLayout, sized by the global render
 * scale mode.
 */
package app.video.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import app.video.config.RenderSettings;

public class CenteredViewHelper {


    public com.shuyu.gsyvideoplayer.render.view.a_2 renderView;

    /**
     * 居中 view
     */
    public static void addCentered(ViewGroup viewGroup, View view) {
        // When RenderSettings.scaleMode is 0 the child fills the parent in both directions. Any
        // other mode, for example 1, gives WRAP_CONTENT width and height.
        int viewSize = RenderSettings.scaleMode != 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // A ViewGroup of any other type matches neither branch, so the view is not added.
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewSize, viewSize);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            viewGroup.addView(view, lp);
        } else if (viewGroup instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(viewSize, viewSize);
            lp.gravity = Gravity.CENTER;
            viewGroup.addView(view, lp);
        }
    }
}
