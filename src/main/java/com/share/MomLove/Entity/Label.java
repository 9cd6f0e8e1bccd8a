/*
 * Represents a doctor's tag with name, id, creation time, weight and a total count, passed between
 * Android components as a Parcelable. The instance toString prints only Id and Weight. The static
 * toString joins the ids of a label list into one comma-separated string.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Entity:标签
 *
 */

public class Label implements Parcelable {
    private String Name;
    private String Id;
    /**
     * 创建时间
     */
    private String Created;
    private String Weight;
    private String DoctorId;


    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getName() {
        return Name;
    }

    public String getId() {
        return Id;
    }

    public String getCreated() {
        return Created;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    @Override
    public String toString() {
        // Only Id and Weight appear, after a leading bar, e.g. |Id=5,Weight=2.
        return "|Id=" + Id + ",Weight=" + Weight;
    }

    public static String toString(ArrayList<Label> labels) {
        String s = "";
        // Null or empty lists return the empty string before the substring step, which would fail
        // on an empty builder.
        if (labels == null || labels.isEmpty()) {
            return s;
        } else {
            Iterator<Label> iterator = labels.iterator();
            StringBuilder stringBuilder = new StringBuilder();
            while (iterator.hasNext()) {
                // Each id is prefixed with a comma, and then the first character is cut off: ids 3
                // and 7 build ",3,7" and return "3,7". A null id appears as the text null.
                stringBuilder.append(",").append(iterator.next().getId());
            }
            s = stringBuilder.subSequence(1, stringBuilder.length()).toString();
            return s;
        }
    }

    /**
     * Declared after the methods but still parcelled, last, after the five strings.
     */
    private int TotalCount;

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings, then TotalCount. The Parcel constructor must read them in the same
        // order, or values shift between fields.
        dest.writeString(this.Name);
        dest.writeString(this.Id);
        dest.writeString(this.Created);
        dest.writeString(this.Weight);
        dest.writeString(this.DoctorId);
        dest.writeInt(this.TotalCount);
    }

    public Label() {
    }

    protected Label(Parcel in) {
        this.Name = in.readString();
        this.Id = in.readString();
        this.Created = in.readString();
        this.Weight = in.readString();
        this.DoctorId = in.readString();
        this.TotalCount = in.readInt();
    }

    public static final Parcelable.Creator<Label> CREATOR = new Parcelable.Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel source) {
            return new Label(source);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };
}
