package q2;

import android.content.Context;

/** The application context, set by the first dash-camera screen for helpers that outlive screens. */
public class ContextHolder {
    public static Context context;
}
