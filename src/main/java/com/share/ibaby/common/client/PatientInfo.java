/*
 * Patient profile data with helpers that format the subscription expiry and map the product type
 * to a drawable.
 */
package com.share.ibaby.common.client;

import android.studio.util.DateUtils;

import com.share.MomLove.R;

import java.sql.Timestamp;

public class PatientInfo {

	public int Age;

	public String PatientLabel;
	public int BuyState;
	public Object ChatMainId;
	public int ChatType;
	public String City;
	public String DueDate;
	public String ExpireTime;
	public String HeadPic;
	public String HospitalName;
	public boolean IsAccept;
	public String NickName;
	public Object NoteName;
	public int ProductType;
	public String UserId;
	public int YunWeek;
	public int YunDay;

	public static final int TYPE_ONCE = 2;
	public static final int TYPE_WEEK = 3;
	public static final int TYPE_MONTH = 4;
	public static final int TYPE_QUARTER = 5;

	public String getExpireTime() {
		// Returned when ExpireTime cannot be parsed as a timestamp.
		String expire = "已结束";
		try {
			expire = String.format("%s到期", DateUtils.formatDate(Timestamp.valueOf(ExpireTime), "yyyy年MM月dd日"));
		} catch (Exception e) {
		}
		return expire;
	}

	public int getProductTypeResId() {
		// Values 2 to 5 each have their own drawable; any other value, including 0 and 1, gets the
		// default one.
		switch (ProductType) {
			case TYPE_QUARTER:
				return R.drawable.saison;
			case TYPE_ONCE:
				return R.drawable.time;
			case TYPE_WEEK:
				return R.drawable.week;
			case TYPE_MONTH:
				return R.drawable.month;
			default:
				return R.drawable.buy;
		}
	}
}
