/*
 * Scheduled check item with date-based status helpers. Each helper parses CheckDate with
 * Timestamp.valueOf. A check is current when it falls on today's calendar day, future when its
 * time is after now, and expired otherwise. Callers use these results to find the next due check
 * in a list and to decide whether an item can still be modified.
 */
package com.share.ibaby.common.client;

import android.studio.util.DateUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

public class PEList {
	/**
	 * Values compared against State; isModifyCheckItem allows changes only for STATE_NONE.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_FINISH = 1;
	public static final int STATE_UPLOAD = 2;

	public String CheckDate;
	public int CheckDay;
	public int CheckWeek;
	public String Created;
	public String Name;
	public String ReprotId;
	public int State;
	public int TemplateId;
	public String TemplateItemId;

	public String getCheckDate() {
		String date;
		try {
			// Falls back to the raw string when it is not in the timestamp format that
			// Timestamp.valueOf accepts.
			date = DateUtils.formatDate(Timestamp.valueOf(CheckDate));
		} catch (Exception e) {
			date = CheckDate;
		}
		return date;
	}

	public static boolean isCheckFuture(List<PEList> pes, PEList p) {
		PEList pe = getCheckFuture(pes);
		// Compares the CheckDate text, so any entry that has the same string as the earliest
		// upcoming date also matches.
		return pe != null && pe.CheckDate.equals(p.CheckDate);
	}

	// earliest check that is today or later
	private static PEList getCheckFuture(List<PEList> pes) {
		PEList pe = null;
		if (pes != null) {
			for (PEList p : pes) {
				try {
					Calendar checkCalendar = Calendar.getInstance();
					long checkMillis = Timestamp.valueOf(p.CheckDate).getTime();
					checkCalendar.setTimeInMillis(checkMillis);
					Calendar now = Calendar.getInstance();
					if ((checkCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
							&& checkCalendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
							&& checkCalendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
							|| checkCalendar.getTimeInMillis() > now.getTimeInMillis()) {
						if (pe == null) {
							pe = p;
						} else {
							// The order is decided with DateUtils.parseDate, while the filter
							// above uses Timestamp.valueOf.
							if (DateUtils.parseDate(p.CheckDate).getTime() < DateUtils.parseDate(pe.CheckDate).getTime()) {
								pe = p;
							}
						}
					}
				} catch (Exception e) {
					// An entry whose date fails to parse is skipped, and the scan goes on.
					e.printStackTrace();
				}
			}
		}
		return pe;
	}

	public boolean isExpire() {
		try {
			Calendar checkCalendar = Calendar.getInstance();
			long checkMillis = Timestamp.valueOf(CheckDate).getTime();
			checkCalendar.setTimeInMillis(checkMillis);
			Calendar now = Calendar.getInstance();
			if ((checkCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& checkCalendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
					&& checkCalendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH))
					|| checkCalendar.getTimeInMillis() > now.getTimeInMillis()) {
				return false;
			}
		} catch (Exception e) {
			// An unparseable date counts as not expired here, while getState reports EXPIRE for
			// the same input.
			return false;
		}
		return true;
	}
	public String getYunWeek() {
		return String.format("孕%s周+%s天",CheckWeek, CheckDay);
	}

	public enum CheckState {EXPIRE, CURRENT, FUTURE, FINISH_ALL, FINISH_NOT_REPORT, NONE}

	/**
	 * Returns only CURRENT, FUTURE or EXPIRE; a check earlier today is still CURRENT because the
	 * same-day test runs first.
	 */
	public CheckState getState(){
		try {
			Calendar checkCalendar = Calendar.getInstance();
			long checkMillis = Timestamp.valueOf(CheckDate).getTime();
			checkCalendar.setTimeInMillis(checkMillis);
			Calendar now = Calendar.getInstance();
			if (checkCalendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
					&& checkCalendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
					&& checkCalendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
				return CheckState.CURRENT;
			}else if(checkCalendar.getTimeInMillis() > now.getTimeInMillis()){
				return CheckState.FUTURE;
			}
		} catch (Exception e) {
		}
		return CheckState.EXPIRE;
	}

	public boolean isModifyCheckItem() {
		return !isExpire() && State == STATE_NONE;
	}
}
