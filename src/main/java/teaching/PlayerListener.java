package teaching;

import android.view.View;

import com.galnonex.galnonex33.activity.newbie.TeachingDetailActivity;

import app.media.PlayerFocusListener;

/**
 * Lock button of the tutorial player: while the screen is locked the page does not turn.
 */
public class PlayerListener implements PlayerFocusListener {
    private final TeachingDetailActivity activity;

    public PlayerListener(TeachingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(View view, boolean locked) {
        if (activity.videoHelper != null) {
            activity.videoHelper.setEnabled(!locked);
        }
    }
}
