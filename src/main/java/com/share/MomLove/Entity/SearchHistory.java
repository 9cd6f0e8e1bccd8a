/*
 * Holds one search keyword with its id. getList parses a JSON array of these through GsonUtils,
 * and the class can be passed between Android components as a Parcelable.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class SearchHistory implements Parcelable {

    public String Keyword;
    public String Id;
    /**
     * Expects a JSON array. The TypeToken subclass keeps SearchHistory as the element type.
     */
    public static ArrayList<SearchHistory>getList(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<SearchHistory>>(){});
    }

    public SearchHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes Keyword before Id. The Parcel constructor must read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Keyword);
        dest.writeString(this.Id);
    }

    /**
     * Protected, so it is reachable from this package and from subclasses. CREATOR calls it to
     * rebuild an instance.
     */
    protected SearchHistory(Parcel in) {
        this.Keyword = in.readString();
        this.Id = in.readString();
    }

    /**
     * Creator resolves to Parcelable.Creator through the implemented interface. Android finds it
     * by the field name CREATOR.
     */
    public static final Creator<SearchHistory> CREATOR = new Creator<SearchHistory>() {
        @Override
        public SearchHistory createFromParcel(Parcel source) {
            return new SearchHistory(source);
        }

        @Override
        public SearchHistory[] newArray(int size) {
            return new SearchHistory[size];
        }
    };
}
