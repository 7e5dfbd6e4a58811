package com.example.overseagrapher.Utils;

import java.util.Locale;

/**
 * The parts of a duration given in whole seconds, two digits each.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    /** Seconds within the minute, e.g. 65 gives "05". */
    public static String formatSeconds(int totalSeconds) {
        return String.format(Locale.US, "%02d", totalSeconds % 60);
    }

    /** Minutes within the hour, e.g. 3725 gives "02". */
    public static String formatMinutes(int totalSeconds) {
        return String.format(Locale.US, "%02d", totalSeconds / 60 % 60);
    }
}
