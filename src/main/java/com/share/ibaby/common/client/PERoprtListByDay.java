/*
 * Patients for one day, grouped into five lists, with a count of finished checks for each list.
 * Each entry builds its avatar URL and reports whether its check is finished. It also reports
 * whether its check item can still be edited, judged by the due date and state.
 */
package com.share.ibaby.common.client;

import android.studio.util.DateUtils;

import com.share.MomLove.model.GlobalContext;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PERoprtListByDay {

	public List<PatientListEntity> EarlyList;

	public List<PatientListEntity> MidList;

	public List<PatientListEntity> LateList;

	public List<PatientListEntity> PostList;

	public List<PatientListEntity> PrepareList;

	public int FinishCount;
	public int TotalCount;

	public static class PatientListEntity {
		public String DueDate;
		public String HeadPic;
		public String Name;
		public String NickName;
		public String ReportId;
		public int State;
		public int TemplateId;
		public String UserId;
		public int YunWeek;

		public String getHeadPic() {
			// Prefixes the server base from GlobalContext to the stored path.
			return GlobalContext.mobsmlServer + HeadPic;
		}

		public boolean isCheckFinish() {
			// States 1 and 2 both count as finished.
			return State == 1 || State == 2;
		}

		// editable only while unchecked and the due date lies after today's year, month or day
		public boolean isEditCheckItem() {
			// A null result from DateUtils.parseDate makes the item not editable.
			Date date = DateUtils.parseDate(DueDate);
			if (date != null) {
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				// A later year qualifies. Within the current year, a later month qualifies, and
				// within the current month, a later day. State must be 0 in every case.
				return (c.get(Calendar.YEAR) > DateUtils.getYear(new Date())
						|| isEqualsYear(c) && c.get(Calendar.MONTH) > DateUtils.getMonth(new Date())
						|| isEqualsMonth(c) && c.get(Calendar.DAY_OF_MONTH) > DateUtils.getDayOfMonth(new Date())) && State == 0;
			}
			return false;
		}

		private boolean isEqualsMonth(Calendar c) {
			// Requires the same year and month as today; the day test in isEditCheckItem depends
			// on this, so a due date on a later day of the current month qualifies and one earlier
			// in that month does not.
			return isEqualsYear(c) && c.get(Calendar.MONTH) == DateUtils.getMonth(new Date());
		}

		private boolean isEqualsYear(Calendar c) {
			return c.get(Calendar.YEAR) == DateUtils.getYear(new Date());
		}
	}

	/**
	 * Each of these counters passes its own list to getPatientListFinishCount.
	 */
	public int getPrepareListFinishCount() {
		return getPatientListFinishCount(PrepareList);
	}

	public int getEarlyListFinishCount() {
		return getPatientListFinishCount(EarlyList);
	}

	public int getMidListFinishCount() {
		return getPatientListFinishCount(MidList);
	}

	public int getLateListFinishCount() {
		return getPatientListFinishCount(LateList);
	}

	public int getPostListFinishCount() {
		return getPatientListFinishCount(PostList);
	}

	/**
	 * Loops over the list directly, so the list must not be null; an empty list gives 0.
	 */
	public int getPatientListFinishCount(List<PERoprtListByDay.PatientListEntity> list) {
		int count = 0;
		for (PERoprtListByDay.PatientListEntity entity : list) {
			if (entity.isCheckFinish()) {
				count++;
			}
		}
		return count;
	}
}
