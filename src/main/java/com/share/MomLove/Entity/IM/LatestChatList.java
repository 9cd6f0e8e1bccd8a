/*
 * Represents one entry of a recent-chats list: the latest message of a chat, its partner details
 * and an unread count. The ORM stores it in the LatestChatList table keyed by ChatMainId. As a
 * Parcelable it moves between Android components, with writeToParcel and the Parcel constructor
 * kept in step field by field.
 */
package com.share.MomLove.Entity.IM;

import android.os.Parcel;
import android.os.Parcelable;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

@Table("LatestChatList")
public class LatestChatList extends Order implements Parcelable {

    public String ChatType;
    /**
     * ChatMainId is the application-assigned key, so stored rows are identified by chat rather
     * than by individual message.
     */
    @Column("ChatMainId")@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String ChatMainId;
    /**
     * ObjectType and ContentType are ints here while ChatType is a String; in Message, ChatType is
     * an int, so copying values between the two classes needs a conversion.
     */
    public int ObjectType;
    public String ObjectId;
    public String ObjectName;
    public String ObjectHead;
    public int ContentType;
    public String ClientMsgId;
    public String Content;
    public String ContentUrl;
    public String ExpandJson;
    public String Created;
    /**
     * Count of unread messages in this chat, carried through parcels like every other field.
     */
    public int NotReadCount;

    /**
     * Arguments follow field declaration order, which differs from the parcel order that puts
     * ChatMainId before ChatType.
     */
    public LatestChatList(String chatType,String chatMainId,int objectType, String objectId, String objectName, String objectHead, int contentType, String clientMsgId, String content, String contentUrl, String expandJson, String created, int notReadCount) {
        ChatType = chatType;
        ChatMainId = chatMainId;
        ObjectType = objectType;
        ObjectId = objectId;
        ObjectName = objectName;
        ObjectHead = objectHead;
        ContentType = contentType;
        ClientMsgId = clientMsgId;
        Content = content;
        ContentUrl = contentUrl;
        ExpandJson = expandJson;
        Created = created;
        NotReadCount = notReadCount;
    }

    @Override
    public String toString() {
        return "LatestChatList{" +
                "ChatType='" + ChatType + '\'' +
                ", ChatMainId='" + ChatMainId + '\'' +
                ", ObjectType=" + ObjectType +
                ", ObjectId='" + ObjectId + '\'' +
                ", ObjectName='" + ObjectName + '\'' +
                ", ObjectHead='" + ObjectHead + '\'' +
                ", ContentType=" + ContentType +
                ", ClientMsgId='" + ClientMsgId + '\'' +
                ", Content='" + Content + '\'' +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", ExpandJson='" + ExpandJson + '\'' +
                ", Created='" + Created + '\'' +
                ", NotReadCount=" + NotReadCount +
                '}';
    }

    public LatestChatList() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen values, three of them ints. The Parcel constructor below must read the same
        // types in the same order, or every later field shifts.
        dest.writeString(this.ChatMainId);
        dest.writeString(this.ChatType);
        dest.writeInt(this.ObjectType);
        dest.writeString(this.ObjectId);
        dest.writeString(this.ObjectName);
        dest.writeString(this.ObjectHead);
        dest.writeInt(this.ContentType);
        dest.writeString(this.ClientMsgId);
        dest.writeString(this.Content);
        dest.writeString(this.ContentUrl);
        dest.writeString(this.ExpandJson);
        dest.writeString(this.Created);
        dest.writeInt(this.NotReadCount);
    }

    protected LatestChatList(Parcel in) {
        this.ChatMainId = in.readString();
        this.ChatType = in.readString();
        this.ObjectType = in.readInt();
        this.ObjectId = in.readString();
        this.ObjectName = in.readString();
        this.ObjectHead = in.readString();
        this.ContentType = in.readInt();
        this.ClientMsgId = in.readString();
        this.Content = in.readString();
        this.ContentUrl = in.readString();
        this.ExpandJson = in.readString();
        this.Created = in.readString();
        this.NotReadCount = in.readInt();
    }

    /**
     * Rebuilds entries from parcels through the protected constructor; newArray only allocates an
     * empty typed array.
     */
    public static final Creator<LatestChatList> CREATOR = new Creator<LatestChatList>() {
        public LatestChatList createFromParcel(Parcel source) {
            return new LatestChatList(source);
        }

        public LatestChatList[] newArray(int size) {
            return new LatestChatList[size];
        }
    };
}
