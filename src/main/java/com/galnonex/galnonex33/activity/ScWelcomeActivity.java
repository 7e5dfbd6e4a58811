/*
 * Launch screen that loops a bundled splash video behind two choices. Login opens the code login
 * screen. The other choice clears the cached device and user, marks the session logged out, opens
 * the home screen and finishes every other activity. Resuming this screen resets the logged-out
 * flag.
 */
package com.galnonex.galnonex33.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnonex.lib.utils.ActivityStack;
import com.galnonex.galnonex33.R;
import com.galnonex.galnonex33.ui.TextureVideoView;
import com.galnonex.galnonex33.util.SessionCache;

import java.io.IOException;

public class ScWelcomeActivity extends ScBaseActivity {

    public TextureVideoView videoView;

    @Override
    public void initView() {
        videoView = findViewById(R.id.videoView);

        // Pins the video view to all four parent edges at full width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);

        // Builds an android.resource URI from the package name and the raw resource id.
        String videoResPath = "android.resource://" + getPackageName() + "/" + R.raw.splash1;
        TextureVideoView player = videoView;
        Uri uri = Uri.parse(videoResPath);
        // Resets the player before setting the source; the source goes straight onto its
        // MediaPlayer, is marked as set, and then prepared.
        player.resetPlayer();
        try {
            player.mediaPlayer.setDataSource(this, uri);
            player.isDataSourceSet = true;
            player.prepareVideo();
        } catch (IOException e) {
            Log.d(TextureVideoView.TAG, e.getMessage());
        }
        videoView.setLooping(true);
        videoView.play();

        setClickListeners(R.id.textView_login, R.id.view_exp);
    }

    @Override
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.textView_login) {
            startActivity(new Intent(this, ScLoginByCodeActivity.class));

        } else if (id == R.id.view_exp) {
            // The session is cleared before the home screen opens, so home starts in the
            // logged-out state.
            SessionCache.device = null;
            SessionCache.user = null;
            SessionCache.isLoggedOut = true;
            openActivity(ScHomeActivity.class);
            // Runs after home is opened, so home survives while this welcome screen and any others
            // are finished.
            ActivityStack.finishAllExcept(ScHomeActivity.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back here clears the logged-out flag set by the view_exp
        // branch.
        SessionCache.isLoggedOut = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }
}
