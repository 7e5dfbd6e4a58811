package n1;

import android.app.Activity;
import android.view.WindowManager;

/** Form screens: the soft keyboard resizes the window instead of covering the fields. */
public class ActivityHelper {

    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
