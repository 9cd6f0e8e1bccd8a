/*
 * Supplies month facts for a calendar grid: a leap-year test, the day count of a month, and the
 * weekday of a month's first day. The last two also keep their result in fields.
 */
package com.share.MomLove.tools;

import java.util.Calendar;

public class SpecialCalendar {

	private int daysInMonth = 0;// 一个月中有多少天
	private int firstDayOfWeek = 0;

	/**
	 * 判断是否是闰年
	 */
	public boolean isLeapYear(int year) {

		// Century years need divisibility by 400 (2000 is leap, 1900 is not); other years need
		// divisibility by 4.
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 获得月份中的天数
	 */
	public int getDaysInMonth(boolean isLeapyear, int month) {
		// A month outside 1 to 12 matches no case and returns whatever daysInMonth held from the
		// previous call, 0 initially.
		switch (month) {

		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
			break;
		}
		return daysInMonth;
	}

	/**
	 * 获得某年某月的第一天是星期几
	 */
	public int getFirstWeekday(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// month is 1-based and is shifted for Calendar; DAY_OF_WEEK runs from Sunday 1 to Saturday
		// 7, so the result is 0 for Sunday through 6 for Saturday.
		cal.set(year, month - 1, 1);
		firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;

		return firstDayOfWeek;
	}

}
