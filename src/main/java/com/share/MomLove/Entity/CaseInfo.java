/*
 * A case record parsed from a JSON array by getCaseInfo and passed between Android components as a
 * Parcelable. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them, and the boolean Sex travels as a byte among the string fields.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CaseInfo implements Parcelable {
	/**
	 * Id : 病例id
	 * DoctorId : 医生id
	 * PicList : 图片地址
	 * Voice : 语音地址
	 * Info : 描述
	 * AddTime : 提交时间
	 * UserId : 患者id
	 * HospitalId : 医院id
	 * MMUserName : 名字
	 * Age : 年龄
	 * CheckTime : 检查时间
	 * HospitalName : 检查医院
	 */

	public String Id;
	public String DoctorId;
	public String PicList;
	public String Voice;
	public String Info;
	public String AddTime;
	public String UserId;
	public String HospitalId;
	public String MMUserName;
	public String Age;
	/**
	 * Absent from the field list above; when its JSON key is missing it stays false.
	 */
	public boolean Sex;
	public String CheckTime;
	public String HospitalName;

	public static ArrayList<CaseInfo> getCaseInfo(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<ArrayList<CaseInfo>>() {
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Id);
		dest.writeString(this.DoctorId);
		dest.writeString(this.PicList);
		dest.writeString(this.Voice);
		dest.writeString(this.Info);
		dest.writeString(this.AddTime);
		dest.writeString(this.UserId);
		dest.writeString(this.HospitalId);
		dest.writeString(this.MMUserName);
		dest.writeString(this.Age);
		// Sex goes out as a byte, 1 or 0, between Age and CheckTime, and must be read back at the
		// same position.
		dest.writeByte(this.Sex ? (byte) 1 : (byte) 0);
		dest.writeString(this.CheckTime);
		dest.writeString(this.HospitalName);
	}

	public CaseInfo() {
	}

	/**
	 * Private, so only CREATOR below builds instances from a Parcel.
	 */
	private CaseInfo(Parcel in) {
		this.Id = in.readString();
		this.DoctorId = in.readString();
		this.PicList = in.readString();
		this.Voice = in.readString();
		this.Info = in.readString();
		this.AddTime = in.readString();
		this.UserId = in.readString();
		this.HospitalId = in.readString();
		this.MMUserName = in.readString();
		this.Age = in.readString();
		// Any non-zero byte reads as true, which matches the 1 written for true.
		this.Sex = in.readByte() != 0;
		this.CheckTime = in.readString();
		this.HospitalName = in.readString();
	}

	public static final Parcelable.Creator<CaseInfo> CREATOR = new Parcelable
			.Creator<CaseInfo>() {
		@Override
		public CaseInfo createFromParcel(Parcel source) {return new CaseInfo(source);}

		@Override
		public CaseInfo[] newArray(int size) {
			return new CaseInfo[size];
		}
	};
}
