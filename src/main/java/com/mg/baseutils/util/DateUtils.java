/*
 * Converts between second-based timestamps held as text and formatted date text, using
 * SimpleDateFormat with the default locale both ways.
 */
package com.mg.baseutils.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 秒级时间戳与日期文本互转
 */
public class DateUtils {

    public static String formatTimestamp(String seconds, String pattern) {
        // Seconds are scaled to milliseconds for Date, so "90" becomes 90000. Text that is not a
        // number makes Long.parseLong throw NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * @return 秒级时间戳，文本不合格式时为 "0"
     */
    public static String toTimestamp(String date, String pattern) {
        try {
            // Integer division drops the milliseconds, so a parsed time of 1500 ms gives "1".
            return String.valueOf(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }
}
