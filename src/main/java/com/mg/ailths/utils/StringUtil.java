/*
 * Null-tolerant string checks, plus the current epoch time in milliseconds as text.
 */
package com.mg.ailths.utils;

/**
 * Text checks used across the app; null counts as empty.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * True for a non-empty run of digits.
     */
    public static boolean isNumeric(String s) {
        // \d matches only ASCII 0-9 here, and matches needs the whole string to fit, so "-1",
        // "1.5" and "12a" all give false.
        return isNotEmpty(s) && s.matches("\\d+");
    }

    /**
     * The current time in milliseconds, as text.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
