/*
 * Describes one free order as a record that can be both stored and parcelled. The ORM keeps it in
 * the FreeOrderList table keyed by Id. Android parcels carry it between components: writeToParcel
 * writes it, and CREATOR rebuilds it through the Parcel constructor. Those two methods must visit
 * the fields in the same order, because a Parcel holds no field names.
 */
package com.share.MomLove.Entity.IM;

import android.os.Parcel;
import android.os.Parcelable;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("FreeOrderList")
public class FreeOrderList extends Order implements Parcelable {

    public String Attachment;
    public String Created;
    public int State;
    public String NickName;
    /**
     * Id maps to column id and is a key the application assigns itself; the ORM does not generate
     * it, so it has to be set before the record is saved.
     */
    @Column("id") @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String UserId;
    public String DoctorId;
    public String Content;
    public String HeadPic;

    @Override
    public String toString() {
        return "FreeOrderList{" +
                "Attachment='" + Attachment + '\'' +
                ", Created='" + Created + '\'' +
                ", State=" + State + ", NickName='" + NickName + '\'' +
                ", Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", Content='" + Content + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                '}';
    }

    public FreeOrderList() {

    }

    public FreeOrderList(String attachment, String created, int state, String nickName, String id, String userId, String doctorId, String content, String headPic) {
        Attachment = attachment;
        Created = created;
        State = state;
        NickName = nickName;
        Id = id;
        UserId = userId;
        DoctorId = doctorId;
        Content = content;
        HeadPic = headPic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void   writeToParcel(Parcel dest, int flags) {
        // Id is written first, ahead of its declaration position. The Parcel constructor reads in
        // this same sequence, so adding or moving a field means changing both methods together.
        dest.writeString(this.Id);
        dest.writeString(this.Attachment);
        dest.writeString(this.Created);
        dest.writeInt(this.State);
        dest.writeString(this.NickName);
        dest.writeString(this.UserId);
        dest.writeString(this.DoctorId);
        dest.writeString(this.Content);
        dest.writeString(this.HeadPic);
    }

    public static final Parcelable.Creator<FreeOrderList> CREATOR = new Parcelable.Creator<FreeOrderList>() {
        public FreeOrderList createFromParcel(Parcel source) {
            return new FreeOrderList(source);
        }

        public FreeOrderList[] newArray(int size) {
            return new FreeOrderList[size];
        }
    };

    /**
     * Reads the nine values back in the exact order writeToParcel wrote them and is reached
     * through CREATOR.
     */
    protected FreeOrderList(Parcel in) {
        this.Id = in.readString();
        this.Attachment = in.readString();
        this.Created = in.readString();
        this.State = in.readInt();
        this.NickName = in.readString();
        this.UserId = in.readString();
        this.DoctorId = in.readString();
        this.Content = in.readString();
        this.HeadPic = in.readString();
    }
}
