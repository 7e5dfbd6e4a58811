/*
 * Wraps a focusable PopupWindow whose content is inflated from a PopupConfig's layout, and dims
 * the host activity's window to 40% alpha as soon as it is constructed, not when shown; dismissing
 * restores full opacity. The context and activity are static and set by the PopupConfig
 * constructor, so a config must be created first and the most recent one applies to every
 * instance.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupDialog {

    public static Context appContext;
    public static Activity activity;

    public View contentView;
    public PopupWindow popupWindow;

    public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setWindowAlpha(1.0f);
        }
    };

    public PopupDialog(PopupConfig config) {
        contentView = LayoutInflater.from(appContext).inflate(config.layoutId, null);

        popupWindow = new PopupWindow(contentView, config.width, config.height);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        // 0 turns off the window's show and hide animation.
        popupWindow.setAnimationStyle(0);
        setWindowAlpha(0.4f);
        popupWindow.setOnDismissListener(dismissListener);
    }

    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * layoutId, width and height must be assigned after construction; they start at 0.
     */
    public static class PopupConfig {
        public int layoutId;
        public int width;
        public int height;

        public PopupConfig(Context context, Activity activity) {
            appContext = context;
            PopupDialog.activity = activity;
        }
    }
}
