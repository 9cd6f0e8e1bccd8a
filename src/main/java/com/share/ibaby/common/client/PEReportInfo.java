/*
 * Report details for one user: profile fields, a project list, a template item and the report
 * itself. Helpers format the pregnancy week and day and the check date.
 */
package com.share.ibaby.common.client;

import android.studio.util.DateUtils;

import java.sql.Timestamp;
import java.util.List;

public class PEReportInfo {

	public String HeadPic;
	public String Name;
	public String NickName;
	public String UserId;
	public int YunDay;
	public int YunWeek;

	public List<PEProjctListEntity> PEProjctList;

	public PETemplateItemEntity PETemplateItem;

	public ReportEntity Report;

	public String getYunWeekDay() {
		// YunWeek 12 and YunDay 3 put 12 and 3 into the week-plus-day text.
		return String.format("孕%s周+%s天", YunWeek, YunDay);
	}

	public static class PEProjctListEntity {

		public String Content;
		public String Created;
		public int Hits;
		public String Id;
		public String Name;
		public int Weight;
	}

	public static class PETemplateItemEntity {
		public int AdvanceDay;
		public String AdvanceTime;
		public int CheckDay;
		public int CheckWeek;
		public String Created;
		public String Id;
		public String Interpretation;
		public String KeyNote;
		public String Name;
		public int TemplateId;
	}

	public static class ReportEntity {
		public String CheckDate;
		public String Created;
		public String DoctorAdvice;
		public String HospitalName;
		public String Id;
		public String ItemRemarks;
		public String Name;
		public String RemindDate;
		public String ReportPic;
		public String ReportRemarks;
		public int State;
		public int TemplateId;
		public String UserId;

		public String getCheckDate() {
			String date;
			try {
				// Keeps the raw CheckDate when it does not parse as a timestamp.
				date = DateUtils.formatDate(Timestamp.valueOf(CheckDate),"yyyy年MM月dd日");
			} catch (Exception e) {
				date = CheckDate;
			}
			return date;
		}

		public boolean isCheckFinish() {
			// Only State 1 counts here, unlike PatientListEntity, which also accepts 2.
			return State == 1;
		}
	}
}
