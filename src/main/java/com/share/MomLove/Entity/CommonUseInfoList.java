/*
 * Each instance holds one Id and Title pair. getList parses a JSON array into many of them, and
 * Parcelable support lets them pass between Android components.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CommonUseInfoList implements Parcelable {

	public String Id;
	public String Title;


	public static ArrayList<CommonUseInfoList> getList(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<ArrayList<CommonUseInfoList>>() {
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes Id and then Title. The protected Parcel constructor reads them back in that same
	 * order, so the two must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Id);
		dest.writeString(this.Title);
	}

	protected CommonUseInfoList(Parcel in) {
		this.Id = in.readString();
		this.Title = in.readString();
	}

	public CommonUseInfoList() {
	}

	/**
	 * The Parcelable machinery rebuilds instances through this CREATOR, which calls the protected
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<CommonUseInfoList> CREATOR = new Parcelable
			.Creator<CommonUseInfoList>() {
		@Override
		public CommonUseInfoList createFromParcel(Parcel source) {
			return new CommonUseInfoList
					(source);
		}

		@Override
		public CommonUseInfoList[] newArray(int size) {
			return new CommonUseInfoList[size];
		}
	};
}
