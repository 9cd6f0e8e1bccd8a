/*
 * A bank card record that is read from JSON, mapped to the bankcard table through the ORM
 * annotations, and passed between Android components as a Parcelable. getCard and getList parse
 * one card or an array. getStrings and findID support picking a card by name: the first turns the
 * list into display names, and the second turns a chosen name back into its Id.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;
import android.text.TextUtils;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Table("bankcard")
public class BankCard implements Parcelable {
	/**
	 * Id : string
	 * BankName : string
	 * BankPic : string
	 * CardNum : string
	 */
	@Column("id")
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	public String Id;
	public String BankName;
	public String BankPic;
	public String CardNum;
	public String BankBranchName;

	public static BankCard getCard(String rec) {
		return GsonUtils.jsonDeserializer(rec, BankCard.class);
	}

	public static ArrayList<BankCard> getList(String rec) {
		return GsonUtils.jsonDeserializer(rec, new TypeToken<ArrayList<BankCard>>() {
		});
	}

	/**
	 * Returns BankName values in list order, e.g. cards named A and B give {"A","B"}. An empty
	 * list gives a zero-length array, and list must be non-null.
	 */
	public static String[] getStrings(ArrayList<BankCard> list) {
		String[] strings;
		if (list.isEmpty()) {
			strings = new String[0];
		} else {
			strings = new String[list.size()];
			for (int i = 0, j = list.size(); i < j; i++) {
				strings[i] = list.get(i).BankName;
			}
		}
		return strings;
	}

	/**
	 * Returns the Id of the first card whose BankName equals mCurrent, or null when none matches.
	 * TextUtils.equals treats two nulls as equal.
	 */
	public static String findID(ArrayList<BankCard> list, String mCurrent) {
		String id = null;
		for (BankCard p : list) {
			if (TextUtils.equals(p.BankName, mCurrent)) {
				id = p.Id;
				break;
			}
		}
		return id;
	}

	@Override
	public String toString() {
		return "BankCard{" +
				"Id='" + Id + '\'' +
				", BankName='" + BankName + '\'' +
				", BankPic='" + BankPic + '\'' +
				", CardNum='" + CardNum + '\'' +
				'}';
	}

	public BankCard() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor below, because values are read back by
	 * position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Id);
		dest.writeString(this.BankName);
		dest.writeString(this.BankPic);
		dest.writeString(this.CardNum);
		dest.writeString(this.BankBranchName);
	}

	protected BankCard(Parcel in) {
		this.Id = in.readString();
		this.BankName = in.readString();
		this.BankPic = in.readString();
		this.CardNum = in.readString();
		this.BankBranchName = in.readString();
	}

	public static final Parcelable.Creator<BankCard> CREATOR = new Parcelable.Creator<BankCard>() {
		@Override
		public BankCard createFromParcel(Parcel source) {return new BankCard(source);}

		@Override
		public BankCard[] newArray(int size) {
			return new BankCard[size];
		}
	};
}
