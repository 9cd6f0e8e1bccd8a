// Stand-in for the EaseMob IM SDK util: formats chat timestamps (today, yesterday, older) with the local clock.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	public static String getTimestampString(Date date) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long today = day.getTimeInMillis();
		day.add(Calendar.DATE, 1);
		long tomorrow = day.getTimeInMillis();
		day.add(Calendar.DATE, -2);
		long time = date.getTime();
		String format = time >= today && time < tomorrow ? "HH:mm"
				: time >= day.getTimeInMillis() && time < today ? "昨天 HH:mm" : "M月d日 HH:mm";
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	// Two messages less than half a minute apart share one timestamp.
	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < 30000;
	}
}
