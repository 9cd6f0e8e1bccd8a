/*
 * Formats and parses dates with SimpleDateFormat in the default locale and reads calendar fields
 * in the default time zone.
 */
package android.studio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made per call because one instance is not safe to share
        // between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd" (anything after it is ignored); null when the text doesn't start with a date.
     */
    public static Date parseDate(String date) {
        return parse(date, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"; null when the text doesn't parse.
     */
    public static Date parseDateTime(String date) {
        return parse(date, "yyyy-MM-dd HH:mm:ss");
    }

    private static Date parse(String date, String pattern) {
        try {
            // The formatter is lenient, so out-of-range fields roll over: "2020-13-01" parses as 1
            // January 2021.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 0 for January, as Calendar.MONTH.
     */
    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    private static int get(Date date, int field) {
        // A fresh Calendar in the default zone and locale.
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(field);
    }
}
