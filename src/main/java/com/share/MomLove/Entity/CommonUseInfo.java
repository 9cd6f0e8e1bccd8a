/*
 * Holds an id and title pair that can be built as a list from a JSON array and passed between
 * Android components as a Parcel. writeToParcel and the protected Parcel constructor must keep the
 * same field order.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class CommonUseInfo implements Parcelable {
    public String Id;
    public String Title;

    public static ArrayList<CommonUseInfo> getList(String json) {
        // The anonymous TypeReference subclass keeps the ArrayList element type, which a plain
        // class literal would lose to erasure.
        return JSON.parseObject(json, new TypeReference<ArrayList<CommonUseInfo>>() {});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Id);
        dest.writeString(this.Title);
    }

    public CommonUseInfo() {
    }

    /**
     * Protected, so subclasses can reuse the Parcel reading.
     */
    protected CommonUseInfo(Parcel in) {
        this.Id = in.readString();
        this.Title = in.readString();
    }

    public static final Parcelable.Creator<CommonUseInfo> CREATOR = new Parcelable.Creator<CommonUseInfo>() {
        @Override
        public CommonUseInfo createFromParcel(Parcel source) {
            return new CommonUseInfo(source);
        }

        @Override
        public CommonUseInfo[] newArray(int size) {
            return new CommonUseInfo[size];
        }
    };
}
