package com.example.overseagrapher.Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the path of one temporary file (kept in preferences, so it survives a restart) until
 * the screen that owns it deletes the file and clears the record.
 */
public class TempFileHelper {

    private static final String PREFS = "dashcam_temp_file";
    private static final String KEY_PATH = "path";

    private final SharedPreferences preferences;

    public TempFileHelper(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void record(String path) {
        preferences.edit().putString(KEY_PATH, path).apply();
    }

    public boolean exists() {
        return preferences.contains(KEY_PATH);
    }

    public String getPath() {
        return preferences.getString(KEY_PATH, "");
    }

    /** Forgets the record if it still names this path. */
    public void clear(String path) {
        if (path != null && path.equals(getPath())) {
            preferences.edit().remove(KEY_PATH).apply();
        }
    }
}
