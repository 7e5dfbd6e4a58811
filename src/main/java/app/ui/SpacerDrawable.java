package app.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

/** Transparent divider that leaves 16dp between the tabs of the connected-camera screen. */
public class SpacerDrawable extends ColorDrawable {

    private final int width;

    public SpacerDrawable(Context context) {
        super(0x00000000);
        width = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }
}
