/*
 * Holds the state of one consultation between a doctor and a user, built from a single JSON object
 * by getTalkStatu.
 */
package com.share.MomLove.Entity;

import com.alibaba.fastjson.JSON;

public class TalkStatus {
	public String Id;
	public String Content;
	public String DoctorHeadPic;
	public String DoctorId;
	public String DoctorName;
	public String UserHeadPic;
	public String UserId;
	public String UserName;
	public String Created;
    public String ProductType;

	/**
	 * 状态 - 0：提问中 1：带回答  2：已结束
	 */
	public int State;
	public static TalkStatus getTalkStatu(String json) {
		// If the JSON lacks State, it stays at the int default of 0.
		return JSON.parseObject(json, TalkStatus.class);
	}

}
