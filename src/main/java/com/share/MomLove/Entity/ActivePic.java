/*
 * Holds one picture entry (URL, id and file type) so Android can pass it between components as a
 * Parcel. CREATOR rebuilds it through the private Parcel constructor.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivePic implements Parcelable {
	public String PicUrl;
	public String Id;
	public String FileType;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PicUrl);
		dest.writeString(Id);
		dest.writeString(FileType);
	}

	public static final Parcelable.Creator<ActivePic> CREATOR = new Creator<ActivePic>() {
		@Override
		public ActivePic[] newArray(int size) {
			return new ActivePic[size];
		}

		@Override
		public ActivePic createFromParcel(Parcel in) {
			return new ActivePic(in);
		}
	};

	public ActivePic() {
		super();
	}

	/**
	 * Reads the three strings in the same order writeToParcel wrote them; changing either order
	 * alone would mix up the fields.
	 */
	private ActivePic(Parcel in) {
		PicUrl = in.readString();
		Id = in.readString();
		FileType = in.readString();
	}

}
