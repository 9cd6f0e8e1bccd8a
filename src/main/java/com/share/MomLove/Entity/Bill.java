/*
 * Holds year-keyed statement data parsed from JSON: YearList holds year labels, and StatementList
 * holds rows, each with a total, a year, a month and a year-month string.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class Bill {

	public ArrayList<String> YearList;
	public ArrayList<StatementListEntity> StatementList;

	public static Bill getBill(String rec) {
		return GsonUtils.jsonDeserializer(rec, Bill.class);
	}

	public static List<Bill> getList(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<List<Bill>>() {
		});
	}

	/**
	 * A non-static inner class, so code that builds it directly needs an enclosing Bill, as in
	 * bill.new StatementListEntity().
	 */
	public class StatementListEntity {

		public int TotalIntegral;
		public int Year;
		public String YearMonth;
		public int Month;

		public StatementListEntity(int totalIntegral, int year, String yearMonth, int
				month) {
			TotalIntegral = totalIntegral;
			Year = year;
			YearMonth = yearMonth;
			Month = month;
		}

		public StatementListEntity() {
		}

		@Override
		public String toString() {
			return "StatementListEntity{" +
					"TotalIntegral=" + TotalIntegral +
					", Year=" + Year +
					", YearMonth='" + YearMonth + '\'' +
					", Month=" + Month +
					'}';
		}
	}
}
