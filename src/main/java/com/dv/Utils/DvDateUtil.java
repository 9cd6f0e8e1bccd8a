package com.dv.Utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them: "yyyy-MM-dd HH:mm:ss".
 */
public class DvDateUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /**
     * The current date and time as shown in the "last updated" label of a refreshed list.
     */
    public static String getDateTime(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getYearTime() {
        return format(DATE_TIME).format(new Date());
    }

    public static String getStringTimes() {
        return getYearTime();
    }

    /**
     * Milliseconds of a time written in the given pattern; 0 when it does not parse.
     */
    public static long getlongTime(String time, String pattern) {
        try {
            return format(pattern).parse(time).getTime();
        } catch (Exception e) {
            DvLog.e(DvDateUtil.class, e);
            return 0;
        }
    }

    /**
     * The date part "yyyy-MM-dd" of a server time; other text comes back as given.
     */
    public static String getTime(String time) {
        try {
            return format("yyyy-MM-dd").format(format(DATE_TIME).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /**
     * Whole calendar days from the second date to the first; positive when the first is later.
     */
    public static int daysBetween(Date date, Date since) {
        return (int) Math.round((startOfDay(date) - startOfDay(since)) / (double) DAY);
    }

    private static long startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A server time told relative to now: 刚刚, N分钟前, N小时前 today, 昨天 HH:mm, MM-dd HH:mm this
     * year, yyyy-MM-dd before. Text that does not parse comes back as given.
     */
    public static String getFriendTime(String time, Context context) {
        Date date;
        try {
            date = format(DATE_TIME).parse(time);
        } catch (ParseException | NullPointerException e) {
            return time;
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        int days = daysBetween(new Date(now), date);
        if (days == 0 && diff >= 0) {
            if (diff < MINUTE) return "刚刚";
            if (diff < 60 * MINUTE) return diff / MINUTE + "分钟前";
            return diff / (60 * MINUTE) + "小时前";
        }
        if (days == 1) return "昨天 " + format("HH:mm").format(date);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTime(date);
        return format(c.get(Calendar.YEAR) == year ? "MM-dd HH:mm" : "yyyy-MM-dd").format(date);
    }
}
