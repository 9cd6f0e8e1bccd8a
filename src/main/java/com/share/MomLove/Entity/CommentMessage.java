/*
 * A message entry with a user name, text and time, parsed from a JSON array by getCommentMessage.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CommentMessage {
	/**
	 * UserName : string
	 * Content : string
	 * AddTime : string
	 */

	public String UserName;
	public String Content;
	public String AddTime;

	@Override
	public String toString() {
		return "CommentMessage{" +
				"UserName='" + UserName + '\'' +
				", Content='" + Content + '\'' +
				", AddTime='" + AddTime + '\'' +
				'}';
	}

	/**
	 * The anonymous TypeToken subclass keeps ArrayList<CommentMessage> visible at runtime, so each
	 * element becomes a CommentMessage.
	 */
	public static ArrayList<CommentMessage> getCommentMessage(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<ArrayList<CommentMessage>>() {
		});
	}
}
