/*
 * Turns chat timestamps into short Chinese labels and compares timestamp strings. formatChatTime
 * picks a SimpleDateFormat pattern by testing the time against today's and yesterday's ranges.
 * getTodayRange and getYesterdayRange rebuild those ranges from the device's current local time on
 * every call. parseTimeMillis reads the fixed yyyy-MM-dd HH:mm:ss form, and isWithinHalfMinute
 * builds on it.
 */
package com.share.MomLove.tools.im;

import com.dv.Utils.DvLog;
import com.dv.Utils.DvStrUtil;
import com.easemob.util.TimeInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

	/**
	 * 转换时间为xx:xx中文格式
     */
	public static String formatChatTime(Date date) {
		// Requires a non-null date. Times from today use a 12-hour clock (hh) with a period-of-day
		// word, while yesterday and older use the 24-hour HH.
		long time = date.getTime();

		String pattern = null;
		if (isInToday(time)) {
			// in today

			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(date);
			int hour = cal.get(Calendar.HOUR_OF_DAY);

			// Hour buckets are 18–23 evening, 0–6 early morning, 12–17 afternoon and 7–11 morning.
			// For 14:05 today, hour 14 selects 下午 and hh gives 下午 02:05.
			if (hour > 17) {
				pattern = "晚上 hh:mm";
			} else if (hour >= 0 && hour <= 6) {
				pattern = "凌晨 hh:mm";
			} else if (hour > 11 && hour <= 17) {
				pattern = "下午 hh:mm";
			} else {
				pattern = "上午 hh:mm";
			}
		} else if (isInYesterday(time)) {
			pattern = "昨天 HH:mm";
		} else {
			// Anything outside today and yesterday, including future times, gets the month-day
			// form with no year, e.g. 3月7日 09:30.
			pattern = "M月d日 HH:mm";
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
		return dateFormat.format(date);
	}

	private static boolean isInToday(long timeInMillis) {

		TimeInfo todayRange = getTodayRange();

		// Both ends are inclusive, and the range is rebuilt from the current clock on every call,
		// so the same time can get a different label after midnight.
		if (timeInMillis >= todayRange.getStartTime() && timeInMillis <= todayRange.getEndTime()) {
			return true;
		} else {
			return false;
		}
	}
	private static boolean isInYesterday(long timeInMillis) {

		TimeInfo yesterdayRange = getYesterdayRange();

		if (timeInMillis >= yesterdayRange.getStartTime() && timeInMillis <= yesterdayRange.getEndTime()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取昨天的起止时间
     */
	public static TimeInfo getYesterdayRange() {

		Calendar yesterdayBeginTime = Calendar.getInstance();
		// add(DATE, -1) rolls back across month and year boundaries before the time fields are
		// zeroed, so on 1 March the start is midnight of the last day of February.
		yesterdayBeginTime.add(Calendar.DATE, -1);
		yesterdayBeginTime.set(Calendar.HOUR_OF_DAY, 0);
		yesterdayBeginTime.set(Calendar.MINUTE, 0);
		yesterdayBeginTime.set(Calendar.SECOND, 0);
		yesterdayBeginTime.set(Calendar.MILLISECOND, 0);
		long yesterdayStartTime = yesterdayBeginTime.getTime().getTime();

		Calendar yesterdayEndTime = Calendar.getInstance();
		yesterdayEndTime.add(Calendar.DATE, -1);
		yesterdayEndTime.set(Calendar.HOUR_OF_DAY, 23);
		yesterdayEndTime.set(Calendar.MINUTE, 59);
		yesterdayEndTime.set(Calendar.SECOND, 59);
		yesterdayEndTime.set(Calendar.MILLISECOND, 999);
		long yesterdayEndTimeTime = yesterdayEndTime.getTime().getTime();

		TimeInfo yesterdayTimeInfo = new TimeInfo();
		yesterdayTimeInfo.setStartTime(yesterdayStartTime);
		yesterdayTimeInfo.setEndTime(yesterdayEndTimeTime);
		return yesterdayTimeInfo;
	}

	public static TimeInfo getTodayRange() {
		Calendar todayBegin = Calendar.getInstance();
		todayBegin.set(Calendar.HOUR_OF_DAY, 0);
		todayBegin.set(Calendar.MINUTE, 0);
		todayBegin.set(Calendar.SECOND, 0);
		todayBegin.set(Calendar.MILLISECOND, 0);
		long todayStartTime = todayBegin.getTime().getTime();

		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S", Locale.getDefault());

		Calendar todayEnd = Calendar.getInstance();
		todayEnd.set(Calendar.HOUR_OF_DAY, 23);
		todayEnd.set(Calendar.MINUTE, 59);
		todayEnd.set(Calendar.SECOND, 59);
		todayEnd.set(Calendar.MILLISECOND, 999);
		long todayEndTime = todayEnd.getTime().getTime();

		TimeInfo todayTimeInfo = new TimeInfo();
		todayTimeInfo.setStartTime(todayStartTime);
		todayTimeInfo.setEndTime(todayEndTime);
		return todayTimeInfo;
	}

	/**
	 * Returns null when dateStr does not match format, after printing the stack trace.
	 */
	public static Date parseDate(String dateStr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 判断两个时间戳是否在半分钟内
	 */
	public static boolean isWithinHalfMinute(String a, String b) {
		// If either value is empty, the result counts as within half a minute. The test is
		// strictly under 30000 ms: 10:00:00 and 10:00:29 give true, while 10:00:00 and 10:00:30
		// give false.
		if (DvStrUtil.isEmpty(a) || DvStrUtil.isEmpty(b)) return true;
		long dateL_a = parseTimeMillis(a);
		long dateL_b = parseTimeMillis(b);
		if (Math.abs(dateL_a - dateL_b) < 30 * 1000) return true;
		else return false;
	}

	/**
	 * 时间戳解析为long
	 */
	public static long parseTimeMillis(String a) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date dateA = null;
		long dateL_a = 0L;
		try {
			dateA = sdf.parse(a);
			dateL_a = dateA.getTime();
		} catch (ParseException e) {
			DvLog.e(DateUtils.class, e);
		}
		// A string that fails to parse yields 0, the epoch, rather than an error, so callers
		// cannot tell a failure from that instant.
		return dateL_a;
	}
}
