/*
 * Describes a pending image upload (original and compressed image URL lists, request parameters,
 * target URL and image field name) and implements Parcelable so it can travel between Android
 * components. The write method and the Parcel constructor must handle the fields in the same
 * order.
 */
package com.share.MomLove.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.dv.Http.RequestParams;

import java.util.ArrayList;

public class Upload implements Parcelable {
    /**
     * 原始图片Url
     */
    public ArrayList<String> originalPic;
    /**
     * 压缩后的图片URL
     */
    public ArrayList<String> modifyPic;

    /**
     * 请求参数
     */
    public RequestParams params;
    /**
     * 需要的域名
     */
    public String lastUrl;

    /**
     * 需要上传的img字段
     */
    public String picField;

    public Upload() {
        super();
    }

    public Upload(ArrayList<String> originalPic, ArrayList<String> modifyPic, RequestParams params, String lastUrl, String picField) {
        this.originalPic = originalPic;
        this.modifyPic = modifyPic;
        this.params = params;
        this.lastUrl = lastUrl;
        this.picField = picField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.originalPic);
        dest.writeStringList(this.modifyPic);
        // RequestParams is written through Java serialization and cast back when it is read.
        dest.writeSerializable(this.params);
        dest.writeString(this.lastUrl);
        dest.writeString(this.picField);
    }

    /**
     * Reads the fields in exactly the write order. Swapping two reads would put one field's data
     * into another, for example lastUrl into picField.
     */
    protected Upload(Parcel in) {
        this.originalPic = in.createStringArrayList();
        this.modifyPic = in.createStringArrayList();
        this.params = (RequestParams) in.readSerializable();
        this.lastUrl = in.readString();
        this.picField = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Upload objects and arrays of
     * them.
     */
    public static final Creator<Upload> CREATOR = new Creator<Upload>() {
        @Override
        public Upload createFromParcel(Parcel source) {
            return new Upload(source);
        }

        @Override
        public Upload[] newArray(int size) {
            return new Upload[size];
        }
    };
}
