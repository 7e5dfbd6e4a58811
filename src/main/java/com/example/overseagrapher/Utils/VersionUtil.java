package com.example.overseagrapher.Utils;

public final class VersionUtil {
    private VersionUtil() {
    }

    /**
     * Whether candidate is a later version than current. Both are compared number by number,
     * ignoring any other characters, e.g. "V1.2.10" is newer than "V1.2.9"; an empty candidate
     * is never newer, an empty current is older than any candidate.
     */
    public static boolean isNewer(String current, String candidate) {
        String[] next = numbers(candidate);
        if (next.length == 0) {
            return false;
        }
        String[] now = numbers(current);
        for (int i = 0; i < Math.max(now.length, next.length); i++) {
            long a = i < now.length ? Long.parseLong(now[i]) : 0;
            long b = i < next.length ? Long.parseLong(next[i]) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return now.length == 0;
    }

    private static String[] numbers(String version) {
        if (version == null) {
            return new String[0];
        }
        String digits = version.replaceAll("[^0-9]+", " ").trim();
        return digits.isEmpty() ? new String[0] : digits.split(" ");
    }
}
