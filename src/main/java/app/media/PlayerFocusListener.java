package app.media;

import android.view.View;

/** Told when the player's lock button is tapped: locked is the new state. */
public interface PlayerFocusListener {
    void onFocusChanged(View view, boolean locked);
}
