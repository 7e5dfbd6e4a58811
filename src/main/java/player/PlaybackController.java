package player;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

/**
 * Screen orientation of a video page: turns the activity to landscape for full screen and back
 * to portrait. While disabled, toggle requests are ignored.
 */
public class PlaybackController {
    private Activity activity;
    private GSYVideoView player;
    private boolean enabled = true;
    private boolean landscape;

    public PlaybackController(Activity activity, GSYVideoView player) {
        this.activity = activity;
        this.player = player;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLandscape() {
        return landscape;
    }

    /** Switches between landscape (full screen) and portrait. */
    public void toggleOrientation() {
        if (!enabled || activity == null) {
            return;
        }
        if (landscape) {
            backToPortrait();
        } else {
            landscape = true;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (player != null) {
                player.t = true;
            }
        }
    }

    public void backToPortrait() {
        landscape = false;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (player != null) {
            player.t = false;
        }
    }

    public void restore() {
        backToPortrait();
    }

    /** Stops following the page: back to portrait and controls off. */
    public void stop() {
        backToPortrait();
        enabled = false;
    }

    public void setControlsVisible(boolean visible) {
        setEnabled(visible);
    }

    /** The page is gone: orientation is given back and the references dropped. */
    public void release() {
        if (landscape) {
            backToPortrait();
        }
        activity = null;
        player = null;
    }
}
