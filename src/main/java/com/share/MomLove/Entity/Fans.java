/*
 * Holds one fan record: identity, display fields, pregnancy progress in weeks and days, and a due
 * date. Records come from JSON through the static Gson helpers, as one object or as an array. They
 * can be passed between Android components as a Parcelable. The label shown for a fan comes from
 * getNoteName, which prefers a note name the application stores for UserId over UserName.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.share.MomLove.model.MyApplication;

import java.util.ArrayList;

/**
 * 粉丝Entity
 */

public class Fans implements Parcelable {

    public String Id;
    public String UserId;
    public String UserName;
    public String NickName;
    public String UserHead;
    public String IsAccept;
    public String NoteName;
    public int YunWeek;
    public int YunDay;
    public String DueDate;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public Fans() {
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserHead() {
        return UserHead;
    }

    public void setUserHead(String UserHead) {
        this.UserHead = UserHead;
    }

    public String getIsAccept() {
        return IsAccept;
    }

    public void setIsAccept(String IsAccept) {
        this.IsAccept = IsAccept;
    }


    public void setNoteName(String NoteName) {
        this.NoteName = NoteName;
    }

    public int getYunWeek() {
        return YunWeek;
    }

    public void setYunWeek(int YunWeek) {
        this.YunWeek = YunWeek;
    }

    public int getYunDay() {
        return YunDay;
    }

    public void setYunDay(int YunDay) {
        this.YunDay = YunDay;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String DueDate) {
        this.DueDate = DueDate;
    }

    public static Creator<Fans> getCREATOR() {
        return CREATOR;
    }

    /**
     * The locally stored note name for this user, or the user name if none is set.
     */
    public String getNoteName() {
        // The lookup is keyed by UserId, so records with the same UserId share one note name. The
        // NoteName field itself is not read here. An empty or null lookup result falls back to
        // UserName.
        String noteName = MyApplication.getInstance().getNoteName(UserId);
        return TextUtils.isEmpty(noteName)?UserName:noteName;
    }

    public static Fans getFans(String string) {
        return GsonUtils.jsonDeserializer(string, Fans.class);
    }

    public static ArrayList<Fans> getFanses(String string) {
        // The anonymous TypeToken subclass keeps ArrayList<Fans> as the target type at runtime, so
        // Gson builds Fans elements instead of generic maps.
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<Fans>>() {
        });
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or other object that needs special
        // marshalling flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here must be mirrored there, or later values land
        // in the wrong fields.
        dest.writeString(this.Id);
        dest.writeString(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.NickName);
        dest.writeString(this.UserHead);
        dest.writeString(this.IsAccept);
        dest.writeString(this.NoteName);
        dest.writeInt(this.YunWeek);
        dest.writeInt(this.YunDay);
        dest.writeString(this.DueDate);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: seven strings, then YunWeek and
     * YunDay as ints, then DueDate.
     */
    protected Fans(Parcel in) {
        this.Id = in.readString();
        this.UserId = in.readString();
        this.UserName = in.readString();
        this.NickName = in.readString();
        this.UserHead = in.readString();
        this.IsAccept = in.readString();
        this.NoteName = in.readString();
        this.YunWeek = in.readInt();
        this.YunDay = in.readInt();
        this.DueDate = in.readString();
    }

    /**
     * Android rebuilds Fans from a Parcel through this public static field. newArray sizes the
     * array when a Fans list is unparcelled.
     */
    public static final Parcelable.Creator<Fans> CREATOR = new Parcelable.Creator<Fans>() {
        @Override
        public Fans createFromParcel(Parcel source) {
            return new Fans(source);
        }

        @Override
        public Fans[] newArray(int size) {
            return new Fans[size];
        }
    };
}
