/*
 * A rating record that is either parsed from a JSON array by getEvaluates or built with the
 * nine-argument constructor.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Evaluate {
	/**
	 * Leaves every String field null and Score at 0 until the fields are set.
	 */
	public Evaluate() {
	}

	/**
	 * Score is printed inside quotes like the String fields, e.g. Score='5'.
	 */
	@Override
	public String toString() {
		return "Evaluate{" +
				"Id='" + Id + '\'' +
				", ObjectType='" + ObjectType + '\'' +
				", UserPhone='" + UserPhone + '\'' +
				", ObjectId='" + ObjectId + '\'' +
				", DoctorId='" + DoctorId + '\'' +
				", Score='" + Score + '\'' +
				", UserId='" + UserId + '\'' +
				", Content='" + Content + '\'' +
				", Created='" + Created + '\'' +
				'}';
	}

	/**
	 * Score is the only int argument, sixth in order. The other eight are Strings, so their
	 * meaning depends on position alone.
	 */
	public Evaluate(String id, String objectType, String userPhone, String objectId,
	                String doctorId, int score, String userId, String content, String
			                created) {
		Id = id;
		ObjectType = objectType;
		UserPhone = userPhone;
		ObjectId = objectId;
		DoctorId = doctorId;
		Score = score;
		UserId = userId;
		Content = content;
		Created = created;
	}

	public String Id;
	public String ObjectType;
	public String UserPhone;
	public String ObjectId;
	public String DoctorId;
	public int Score;
	public String UserId;
	public String Content;
	public String Created;


	public static ArrayList<Evaluate> getEvaluates(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<ArrayList<Evaluate>>() {
		});
	}
}
