/*
 * Adds two more names, timestampToDate and format, which both forward unchanged to the inherited
 * formatTimestamp: seconds in, formatted text out.
 */
package com.mg.baseutils.utils;

/**
 * 同 com.mg.baseutils.util.DateUtils
 */
public class DateUtils extends com.mg.baseutils.util.DateUtils {

    public static String timestampToDate(String seconds, String pattern) {
        return formatTimestamp(seconds, pattern);
    }

    public static String format(String seconds, String pattern) {
        return formatTimestamp(seconds, pattern);
    }
}
