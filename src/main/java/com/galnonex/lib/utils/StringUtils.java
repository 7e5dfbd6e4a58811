package com.galnonex.lib.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private StringUtils() {
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The first number in the text, e.g. "25.5" from "25.5km/h"; "" when there is none.
     */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = NUMBER.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Keeps the first keepStart and last keepEnd characters and stars the rest, e.g.
     * "13812345678" with 1, 1 gives "1*********8". Text too short to hide anything is returned
     * as it is; null gives "".
     */
    public static String maskString(String text, int keepStart, int keepEnd) {
        if (text == null) {
            return "";
        }
        if (text.length() <= keepStart + keepEnd) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, keepStart));
        for (int i = keepStart; i < text.length() - keepEnd; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - keepEnd)).toString();
    }

    /**
     * Rounds half up to the given number of decimals and always shows them, e.g. 3.14159 with 2
     * gives "3.14" and 2 with 1 gives "2.0".
     */
    public static String formatDouble(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator, items);
    }
}
