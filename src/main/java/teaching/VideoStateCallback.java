package teaching;

import com.galnonex.galnonex33.activity.newbie.TeachingDetailActivity;

import app.media.NoOpLogger;

/**
 * Playback events of the tutorial video: once it is prepared the page may turn to landscape, and
 * leaving full screen turns it back to portrait.
 */
public class VideoStateCallback extends NoOpLogger {
    private final TeachingDetailActivity activity;

    public VideoStateCallback(TeachingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void logOther(String tag, Object... args) {
        if ("onPrepared".equals(tag) && activity.videoHelper != null) {
            activity.videoHelper.setEnabled(true);
        }
    }

    @Override
    public void logBug(String tag, Object... args) {
        if ("onQuitFullscreen".equals(tag) && activity.videoHelper != null) {
            activity.videoHelper.backToPortrait();
        }
    }
}
