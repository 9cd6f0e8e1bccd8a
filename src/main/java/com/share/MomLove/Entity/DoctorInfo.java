/*
 * A doctor profile parsed from JSON, either one object through getDoctor or an array through
 * getDoctors. The fields are public and are also wrapped by getters and setters that add no
 * checks, so both paths read and write the same value. A missing JSON key leaves a String field
 * null and a boolean field false.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DoctorInfo {

	public String Phone;
	public boolean IsAuth;
	public String DepartmentsName;
	public String NickName;
	public String HospitalId;
	public String DepartmentsId;
	public String HeadPic;
	public String RealName;
	public String JobTitleName;
	public String HospitalName;
	public String JobTitleId;
	public String Info;
	public String Id;
	public String Addtime;
	public boolean IsFriend;
	public boolean Sex;

	public static DoctorInfo getDoctor(String rec) {
		return GsonUtils.jsonDeserializer(rec, DoctorInfo.class);
	}

	/**
	 * The anonymous TypeToken subclass carries List<DoctorInfo> to the deserializer at runtime, so
	 * each element is built as a DoctorInfo rather than left untyped.
	 */
	public static List<DoctorInfo> getDoctors(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<List<DoctorInfo>>() {
		});
	}

	/**
	 * Lists all sixteen fields in declaration order, with Strings quoted and booleans bare.
	 */
	@Override
	public String toString() {
		return "DoctorInfo{" +
				"Phone='" + Phone + '\'' +
				", IsAuth=" + IsAuth +
				", DepartmentsName='" + DepartmentsName + '\'' +
				", NickName='" + NickName + '\'' +
				", HospitalId='" + HospitalId + '\'' +
				", DepartmentsId='" + DepartmentsId + '\'' +
				", HeadPic='" + HeadPic + '\'' +
				", RealName='" + RealName + '\'' +
				", JobTitleName='" + JobTitleName + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", JobTitleId='" + JobTitleId + '\'' +
				", Info='" + Info + '\'' +
				", Id='" + Id + '\'' +
				", Addtime='" + Addtime + '\'' +
				", IsFriend=" + IsFriend +
				", Sex=" + Sex +
				'}';
	}

	/**
	 * The accessors from here on read and write the public fields directly, with no validation.
	 */
	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	/**
	 * The getter drops the Is prefix while the setter keeps it, as in setIsAuth; isFriend and
	 * setIsFriend follow the same pattern.
	 */
	public boolean isAuth() {
		return IsAuth;
	}

	public void setIsAuth(boolean isAuth) {
		IsAuth = isAuth;
	}

	public String getDepartmentsName() {
		return DepartmentsName;
	}

	public void setDepartmentsName(String departmentsName) {
		DepartmentsName = departmentsName;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHospitalId() {
		return HospitalId;
	}

	public void setHospitalId(String hospitalId) {
		HospitalId = hospitalId;
	}

	public String getDepartmentsId() {
		return DepartmentsId;
	}

	public void setDepartmentsId(String departmentsId) {
		DepartmentsId = departmentsId;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public String getJobTitleName() {
		return JobTitleName;
	}

	public void setJobTitleName(String jobTitleName) {
		JobTitleName = jobTitleName;
	}

	public String getHospitalName() {
		return HospitalName;
	}

	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}

	public String getJobTitleId() {
		return JobTitleId;
	}

	public void setJobTitleId(String jobTitleId) {
		JobTitleId = jobTitleId;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getAddtime() {
		return Addtime;
	}

	public void setAddtime(String addtime) {
		Addtime = addtime;
	}

	public boolean isFriend() {
		return IsFriend;
	}

	public void setIsFriend(boolean isFriend) {
		IsFriend = isFriend;
	}

	public boolean isSex() {
		return Sex;
	}

	public void setSex(boolean sex) {
		Sex = sex;
	}
}
