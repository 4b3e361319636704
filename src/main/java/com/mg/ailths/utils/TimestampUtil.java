/*
 * Converts between epoch timestamps, formatted date strings and display labels using
 * SimpleDateFormat and Calendar in the device's default time zone. Units differ by method:
 * convertDate and compareTimestamp work in seconds, most others in milliseconds, and getTimeState
 * first pads any digit string to a 13-digit millisecond value. Relative labels such as 今天, 昨天 and
 * 明天 come from day numbers built by localDayNumber in getDateTimeInfo and getTimeInfo.
 * getTimeState gets them instead by comparing Calendar fields, and adds "刚刚" and minute counts for
 * recent times. Each call builds its own SimpleDateFormat, so no formatter is shared between
 * threads.
 */
package com.mg.ailths.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Describe: 时间戳有关操作的工具类
 */

public class TimestampUtil {
    /**
     * Used when convertDate gets an empty pattern, when getLongTime parses, and by
     * getCurrentTimeLable().
     */
    private static String defaultFormat = "yyyy-MM-dd HH:mm:ss";
    private static String ossDataFormat = "yyyy/MM/dd";
    private static String dataFormat = "yyyy-MM-dd";
    private static String ttsDataFormat = "yyyy.MM.dd HH:mm:ss";
    /**
     * The single S formats milliseconds with no padding, so the output length varies: 7 ms ends in
     * "7", and 123 ms ends in "123".
     */
    private static String bizInterfaceDataFormat = "yyyyMMddHHmmssS";
    private static String secondFormat = "mm:ss";

    /**
     * 时间戳转换日期
     *
     * @param timestamp 时间戳(秒)
     * @param pattern   目标格式
     */
    @SuppressLint("SimpleDateFormat")
    public static String convertDate(String timestamp, String pattern) {
        // Empty input returns an empty string. A non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        if (TextUtils.isEmpty(pattern)) {
            pattern = defaultFormat;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long seconds = Long.valueOf(timestamp);
        // The input is in seconds and is scaled by 1000 to the milliseconds Date expects.
        return sdf.format(new Date(seconds * 1000L));
    }

    /**
     * 返回给定时间与当前时间相差的天数
     */
    public static int compareCurrentDay(String time) {
        getLongTime(time);
        // gapTimestamp returns its first argument minus its second, so this is the parsed time
        // minus now, divided by one day's milliseconds and truncated toward zero. A time 36 hours
        // ago gives -1.5, truncated to -1. A future time gives a positive count. If parsing fails,
        // the -1 sentinel is used as the time.
        return (int) (gapTimestamp(getLongTime(time), getIntTimestamp()) / 86400000);
    }

    /**
     * 将时间戳补齐并截取为13位
     */
    public static String formatTimestamp(String timestamp) {
        if (timestamp == null || "".equals(timestamp)) {
            return "";
        }
        // Appends 14 zeros, then keeps the first 13 characters. A 10-digit seconds value
        // "1234567890" becomes "1234567890000", a 13-digit value is unchanged, and longer input is
        // cut to 13 digits.
        timestamp = timestamp + "00000000000000";
        StringBuffer sb = new StringBuffer(timestamp);
        return sb.substring(0, 13);
    }

    /**
     * 是否大于一周
     *
     * @param before 之前时间戳
     * @param after  之后时间戳
     * @return 超过一周
     */
    public static boolean compareTimestamp(long before, long after) {
        Boolean isMoreSeven = false;
        // 604800 is 7 × 86 400, so the arguments are treated as seconds. The result is true only
        // when after exceeds before by more than a week.
        if (gapTimestamp(after, before) > 604800) {
            isMoreSeven = true;
        }
        return isMoreSeven;
    }

    /**
     * 当做运算获取 时间差
     *
     * @param before 前边比较小的值
     * @param atfer  后边比较大的值
     * @return 时间差
     */
    public static long gapTimestamp(long before, long atfer) {
        // Computes its first argument minus its second, whatever the parameter names say. Callers
        // pass the later time first to get a positive gap.
        return before - atfer;
    }

    /**
     * 计算时间
     *
     * @param time 格式 yyyy-MM-dd HH:mm:ss
     * @return 毫秒时间戳，解析失败返回 -1
     */
    public static long getLongTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat(defaultFormat, Locale.getDefault());
        // A -1 sentinel is returned when the text does not match yyyy-MM-dd HH:mm:ss.
        long timeMillis = -1;
        try {
            timeMillis = format.parse(time).getTime();
        } catch (ParseException e) {
        }
        return timeMillis;
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    public static String getCurrentTime() {
        Date d = new Date(System.currentTimeMillis());
        // Uses a fixed Chinese locale and minute precision, giving 12 digits with no separators.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINESE);
        return sdf.format(d);
    }

    /**
     * 获取days天前的时间
     *
     * @param days 天数
     * @return 毫秒时间戳
     */
    public static long getBeforeDayMillis(int days) {
        Calendar cal = Calendar.getInstance();
        // Adding a negative day count keeps the time of day and rolls across month and year
        // boundaries. A negative argument moves into the future.
        cal.add(Calendar.DAY_OF_YEAR, -days);
        return cal.getTimeInMillis();
    }

    /**
     * 获取当前时间戳ms,long
     *
     * @return 当前时间戳
     */
    public static long getIntTimestamp() {
        long time = 0;
        try {
            time = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前时间戳ms,String
     *
     * @return 当前时间戳
     */
    public static String getTimestamp() {
        String time = "";
        try {
            time = System.currentTimeMillis() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取当前时间日期
     * example:2018-01-02 15:15:01
     *
     */
    public static String getCurrentTimeLable() {
        return getCurrentTimeLable(defaultFormat);
    }

    /**
     * 获取当前时间日期 oss用
     * example:2018/01/02
     *
     */
    public static String getCurrentTimeLableByOSS() {
        return getCurrentTimeLable(ossDataFormat);
    }

    /**
     * 获取当前日期
     * example:2018-01-02
     *
     */
    public static String getCurrentDay() {
        return getCurrentTimeLable(dataFormat);
    }

    /**
     * 获取当前对应时间格式的时间
     *
     * @param pattern 日期格式
     * @return 当前时间标签
     */
    public static String getCurrentTimeLable(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // DateFormat.format accepts a Number as epoch milliseconds, so the boxed long is formatted
        // directly.
        return format.format(getIntTimestamp());
    }

    /**
     * 获取当前对应TTS的时间格式的时间
     */
    public static String getCurrentTimeLableByTTSData() {
        return getCurrentTimeLable(ttsDataFormat);
    }

    /**
     * 获取当前对应 Biz 的时间格式的时间
     */
    public static String getCurrentTimeLableByBiz() {
        return getCurrentTimeLable(bizInterfaceDataFormat);
    }

    /**
     * Days since the epoch in local time, so that comparing two dates counts the year too.
     */
    private static int localDayNumber(Calendar cal) {
        // Adds the zone and daylight offsets to UTC milliseconds before dividing by one day's
        // milliseconds. The result counts local calendar days, so two times on the same local date
        // get the same number. For example, 20:00 UTC in a UTC+8 zone is 04:00 local, and the
        // offset moves it into the next day's number.
        return (int) ((cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)) / (1000 * 3600 * 24));
    }

    /**
     * 分为今天、其他日期
     */
    public static String getDateTimeInfo(String date) {
        String retString = date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

            // parse reads from the start and ignores trailing text, so input with seconds also
            // parses. Input shorter than yyyy-MM-dd HH:mm throws, and the input string is then
            // returned unchanged.
            Date originDate = format.parse(date);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            // The date-only parse of the same string gives local midnight, so only the calendar
            // date feeds the day number.
            Date originDate2 = format2.parse(date);

            Calendar cal = Calendar.getInstance();
            int nowDays = localDayNumber(cal);

            Calendar cali = Calendar.getInstance();
            cali.setTime(originDate2);
            int originDays = localDayNumber(cali);

            int differ = nowDays - originDays;
            // Same local date gives "今天". Every other day, past or future, is shown as month and
            // day without the time.
            if (differ == 0) {
                retString = "今天";
            } else {
                format = new SimpleDateFormat("M月d日", Locale.getDefault());
                retString = format.format(originDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * 昨天，今天，明天，月日，减少年份
     */
    public static String getTimeInfo(String date) {
        String retString = date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

            Date originDate = format.parse(date);

            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date originDate2 = format2.parse(date);

            Calendar cal = Calendar.getInstance();
            int nowDays = localDayNumber(cal);

            Calendar cali = Calendar.getInstance();
            cali.setTime(originDate2);
            int originDays = localDayNumber(cali);

            int differ = nowDays - originDays;
            // differ is today's day number minus the input's: -1 means tomorrow, 0 today, 1
            // yesterday. Any other value shows month and day without the year.
            switch (differ) {
                case -1:
                    format = new SimpleDateFormat(" HH:mm", Locale.getDefault());
                    retString = "明天" + format.format(originDate);
                    break;
                case 0:
                    format = new SimpleDateFormat(" HH:mm", Locale.getDefault());
                    retString = "今天" + format.format(originDate);
                    break;
                case 1:
                    format = new SimpleDateFormat(" HH:mm", Locale.getDefault());
                    retString = "昨天" + format.format(originDate);
                    break;
                default:
                    // The year is dropped even when the date is in another year.
                    format = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());
                    retString = format.format(originDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * 获取当前时间要显示的时间串 例如 刚刚、*分钟前、今天、昨天、月日
     *
     * @param time    时间戳
     * @param pattern 显示的时间格式
     * @return 时间串
     */
    public static String getTimeState(String time, String pattern) {
        if (time == null || "".equals(time)) {
            return "";
        }
        try {
            //获取时间戳结果显示,格式化
            time = formatTimestamp(time);
            // A non-digit string throws NumberFormatException here, and the catch-all below turns
            // it into an empty result.
            long end = Long.parseLong(time);
            long start = System.currentTimeMillis();

            // Future times give a negative difference, so they also show "刚刚". Five minutes ago is
            // 300 000 ms, shown as "5分钟前".
            if (start - end < 60 * 1000) {
                //小于一分钟
                return "刚刚";
            } else if (start - end < 30 * 60 * 1000) {
                //大于一分钟，小于30分钟
                return (start - end) / 1000l / 60l + "分钟前";
            } else {
                SimpleDateFormat sdf;
                Calendar cal = Calendar.getInstance();
                Calendar pre = Calendar.getInstance();
                pre.setTimeInMillis(end);

                // Same year, month and day of month means today, once the time is over 30 minutes
                // old.
                if (pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                        && pre.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                        && pre.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH)) {
                    //大于30分钟，今天
                    sdf = new SimpleDateFormat("今天 HH:mm", Locale.getDefault());
                    return sdf.format(pre.getTime());
                } else if (pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                        && pre.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                        && pre.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) - 1) {
                    //大于30分钟，昨天
                    sdf = new SimpleDateFormat("昨天 HH:mm", Locale.getDefault());
                    return sdf.format(pre.getTime());
                } else if (pre.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
                    //大于30分钟，其他天,同年
                    if (pattern == null || pattern.equalsIgnoreCase("")) {
                        sdf = new SimpleDateFormat("M月d日 HH:mm:ss", Locale.getDefault());
                    } else {
                        sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                    }
                    return sdf.format(pre.getTime());
                } else {
                    //大于30分钟，其他天,非同年
                    if (pattern == null || pattern.equalsIgnoreCase("")) {
                        sdf = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss", Locale.getDefault());
                    } else {
                        sdf = new SimpleDateFormat(pattern, Locale.getDefault());
                    }
                    return sdf.format(pre.getTime());
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * 大于60时格式化为 分:秒，否则原样返回
     */
    public static String formatHourMin(int time) {
        String strTime;
        // Only values strictly above 60 are formatted: 125 gives "02:05", while 60 stays "60".
        // Minutes are not capped, so 6000 gives "100:00".
        if (time > 60) {
            int min = time / 60;
            int second = time % 60;
            String strMin;
            if (min < 10) {
                strMin = "0" + min;
            } else {
                strMin = min + "";
            }
            String strSec;
            if (second < 10) {
                strSec = "0" + second;
            } else {
                strSec = second + "";
            }
            strTime = strMin + ":" + strSec;
        } else {
            strTime = time + "";
        }
        return strTime;
    }

    /**
     * 毫秒转换为 分:秒，去掉小时
     *
     * @param time 毫秒
     * @return 返回时间 05:00
     */
    public static String formatMillisecWithoutHours(int time) {
        // Integer division drops sub-second remainders and folds hours into minutes: 3 725 000 ms
        // is 3725 s, or 62 min 5 s, giving "62:05".
        int totalSeconds = time / 1000;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        String strTiem = "";
        if (minutes >= 10) {
            strTiem = strTiem + minutes;//拼接分钟
        } else {
            strTiem = strTiem + "0" + minutes;//拼接分钟
        }
        strTiem = strTiem + ":";//拼接 ：
        if (seconds >= 10) {
            strTiem = strTiem + seconds;//拼接秒
        } else {
            strTiem = strTiem + "0" + seconds;//拼接秒
        }
        return strTiem;
    }

    /**
     * 将 时:分:秒 字符串转为秒数，格式不符返回0
     */
    public static int getTimeSecond(String timeString) {
        // Needs exactly three colon-separated parts: "01:02:03" gives 3600 + 120 + 3 = 3723, while
        // "02:03" gives 0. A non-numeric part throws NumberFormatException.
        String[] times = timeString.split(":");
        if (times.length == 3) {
            return Integer.parseInt(times[0]) * 60 * 60 + Integer.parseInt(times[1]) * 60 +
                    Integer.parseInt(times[2]);
        } else {
            return 0;
        }
    }

    /*
     * 时间戳转换日期
     */
    public static String getTimeInfo(long timestamp) {
        // Takes milliseconds, unlike convertDate, which takes seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(new Date(timestamp));
    }


    /**
     * 时间戳转换日期
     */
    public static String getTimeInfo(long timestamp, String dateForm) {
        // The pattern is applied with the default locale. An invalid pattern makes the constructor
        // throw IllegalArgumentException.
        return new SimpleDateFormat(dateForm)
                .format(new Date(timestamp));
    }

    /**
     * 获取零点时分秒的整数时间戳
     */
    public static long getZeroClockTimestamp() {
        long currentTimestamp = System.currentTimeMillis();
        long timeZone = TimeZone.getDefault().getRawOffset();
        // Subtracts the milliseconds elapsed since local midnight. Only the raw offset is used, so
        // daylight saving time is not counted. In a UTC+8 zone, the offset of 28 800 000 ms shifts
        // the day boundary to local midnight.
        return currentTimestamp - (currentTimestamp + timeZone) % (1000 * 3600 * 24);
    }

    /**
     * 将日期格式的字符串转换成字符串格式的时间戳
     *
     */
    public static String getStringTimestamp(String time) {
        // Stays null when the text cannot be parsed.
        String ts = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(time);
            Long lTimestamp = date.getTime();
            ts = Long.toString(lTimestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    //时间转换
    private String secondToTime(long second) {
        Calendar c = Calendar.getInstance();
        // Only minutes and seconds are formatted, so whole hours wrap away: 3725 s gives "02:05"
        // in a zone offset by whole hours.
        c.setTimeInMillis(second * 1000);//单位为毫秒
        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(secondFormat);
        return sdf.format(date);
    }
}
