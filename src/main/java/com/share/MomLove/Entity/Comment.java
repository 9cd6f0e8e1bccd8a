/*
 * A comment record that is either parsed from a JSON array by getComments or built directly with
 * the ten-argument constructor.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Comment {

	public String Id;
	public String MoodId;
	public String UserId;
	public String UserName;
	public String HeadPic;
	public String UserType;
	public String AddTime;
	public String CommentInfo;
	public String Content;
	public String NickName;

	/**
	 * Arguments are assigned in their declared order. All ten are Strings, so swapping two of
	 * them, such as userName and userId, still compiles.
	 */
	public Comment(String id, String moodId, String userId, String userName,
	               String headPic, String userType, String addTime,
	               String commentInfo, String content, String nickName) {
		Id = id;
		MoodId = moodId;
		UserId = userId;
		UserName = userName;
		HeadPic = headPic;
		UserType = userType;
		AddTime = addTime;
		CommentInfo = commentInfo;
		Content = content;
		NickName = nickName;
	}

	/**
	 * A no-argument constructor that leaves every field null until it is set.
	 */
	public Comment() {
	}

	@Override
	public String toString() {
		return "Comment{" +
				"Id='" + Id + '\'' +
				", MoodId='" + MoodId + '\'' +
				", UserId='" + UserId + '\'' +
				", UserName='" + UserName + '\'' +
				", HeadPic='" + HeadPic + '\'' +
				", UserType='" + UserType + '\'' +
				", AddTime='" + AddTime + '\'' +
				", CommentInfo='" + CommentInfo + '\'' +
				", Content='" + Content + '\'' +
				", NickName='" + NickName + '\'' +
				'}';
	}

	public static ArrayList<Comment> getComments(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<ArrayList<Comment>>() {
		});
	}
}
