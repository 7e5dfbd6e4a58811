package teaching;

import android.view.View;

import com.galnonex.galnonex33.activity.newbie.TeachingDetailActivity;

/**
 * Full-screen button of the tutorial player: turns the page to landscape and shows the player over
 * the whole window.
 */
public class FullscreenClickListener implements View.OnClickListener {
    private final TeachingDetailActivity activity;

    public FullscreenClickListener(TeachingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoHelper != null) {
            activity.videoHelper.toggleOrientation();
        }
        activity.player.startFullscreen(activity, true, true);
    }
}
