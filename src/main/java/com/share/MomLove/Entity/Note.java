/*
 * Represents a tag on a doctor's note. It is filled from JSON through GsonUtils or from the
 * four-argument constructor, and passed between Android components as a Parcelable. writeToParcel
 * and the private Parcel constructor must handle the same seven fields in the same order, the int
 * first and then six strings. If the order differs, each later field is read into the wrong slot.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 继教标签
 */
public class Note implements Parcelable {
    /**
     * Separate from the string Id. Only the Parcel constructor sets it, so the public constructors
     * leave it at 0.
     */
    public int _id;
    public String Id;
    public String DoctorId;
    public String NotesInfo;
    public String NotesType;
    public String NotesTag;
    public String AddTime;

    /**
     * Leaves _id, Id and AddTime unset, so they stay 0 or null until assigned elsewhere.
     */
    public Note(String doctorId, String notesInfo, String notesType, String notesTag) {
        DoctorId = doctorId;
        NotesInfo = notesInfo;
        NotesType = notesType;
        NotesTag = notesTag;
    }

    public Note() {
    }

    /**
     * Prints only the four fields the public constructor takes, not _id, Id or AddTime.
     */
    @Override
    public String toString() {
        return "Note{" +
                "DoctorId='" + DoctorId + '\'' +
                ", NotesInfo='" + NotesInfo + '\'' +
                ", NotesType='" + NotesType + '\'' +
                ", NotesTag='" + NotesTag + '\'' +
                '}';
    }

    public static Note getNote(String json) {
        return GsonUtils.jsonDeserializer(json, Note.class);
    }

    /**
     * Expects a JSON array. The TypeToken subclass preserves the ArrayList<Note> element type.
     */
    public static ArrayList<Note> getNotes(String json) {
        return GsonUtils.jsonDeserializer(json, new TypeToken<ArrayList<Note>>() {
        });
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeString(this.Id);
        dest.writeString(this.DoctorId);
        dest.writeString(this.NotesInfo);
        dest.writeString(this.NotesType);
        dest.writeString(this.NotesTag);
        dest.writeString(this.AddTime);
    }

    /**
     * Reads back in the exact order writeToParcel wrote: one int, then Id, DoctorId, NotesInfo,
     * NotesType, NotesTag and AddTime. CREATOR is the caller shown.
     */
    private Note(Parcel in) {
        this._id = in.readInt();
        this.Id = in.readString();
        this.DoctorId = in.readString();
        this.NotesInfo = in.readString();
        this.NotesType = in.readString();
        this.NotesTag = in.readString();
        this.AddTime = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild Note objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<Note> CREATOR = new Parcelable.Creator<Note>() {
        @Override
        public Note createFromParcel(Parcel source) {
            return new Note(source);
        }

        @Override
        public Note[] newArray(int size) {
            return new Note[size];
        }
    };
}
