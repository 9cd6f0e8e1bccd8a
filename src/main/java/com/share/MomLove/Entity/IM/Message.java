/*
 * Models one chat message, which the ORM stores in the Message table under ClientMsgId and which
 * moves between Android components as a Parcelable. Static factories build messages by content
 * type and pack type-specific extras, such as voice length or address, into ExpandJson. getMessage
 * and getMessages turn JSON text into instances through Gson. Read and send state live in two
 * primitive fields, readFlag and statusFlag, which the Read and Status enums expose.
 */
package com.share.MomLove.Entity.IM;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;
import android.studio.util.DateUtils;

import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;
import com.share.ibaby.common.client.chat.IMessageExpand;

import java.util.ArrayList;
import java.util.List;

@Table("Message")
public class Message implements Parcelable {
    public static final int END_MARK = 99;
    public static final int RECEIVE = 292;
    public static final int SEND = 291;

    /**
     * These strings are spelled exactly like the ChatMainId and LocalCreate fields.
     */
    public static final String CHATMAINID = "ChatMainId";
    public static final String LOCALCREATE = "LocalCreate";

    // 消息类型
    public static final int TEXT = 10;// 文字
    public static final int PHOTO = 11;
    public static final int LOCATION = 12;
    public static final int VOICE = 13;
    public static final int IMAGE_TEXT = 15;

    /**
     * MOM and FREE share the value 1, and DOCTOR and GRAPHIC share 2, so a stored int alone does
     * not show which of these sets it came from.
     */
    public static final int MOM = 1;
    public static final int DOCTOR = 2;
    public static final int CHARGE = 3;
    public static final int FRIENDS = 4;
    public static final int FREE = 1;
    public static final int GRAPHIC = 2;
    public int NotReadCount;
    /**
     * ClientMsgId is the application-assigned key, so a message needs one before it is saved; none
     * of the build factories below sets it.
     */
    @Column("ClientMsgId")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    private String ClientMsgId;
    private int ChatType;
    private String ChatMainId;
    private int ObjectType;
    private String ObjectId;
    private String ObjectName;
    private String ObjectHead;
    private String Content;
    private int ContentType;
    private String ContentUrl;
    private String ExpandJson;
    private String Created;
    private String LocalPath;
    private String LocalCreate;
    /**
     * New messages count as read until setRead(Read.UnRead) clears this. The field is public, so
     * code can also write it without going through the setter.
     */
    public boolean readFlag = true;
    /**
     * Raw Status value; the default 0 reads back as SUCCESS through Status.valueOf.
     */
    private int statusFlag;

    public int getNotReadCount() {
        return NotReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        NotReadCount = notReadCount;
    }

    /**
     * Joins Content and Created on two lines, with Created parsed by DateUtils and reformatted as
     * year-month-day hour:minute. A message with Content "ok" gives "ok", a line break, then that
     * time stamp.
     */
    public String getEndMark() {
        return Content + "\n" + DateUtils.formatDate(DateUtils.parseDateTime(Created), "yyyy-MM-dd HH:mm");
    }

    @Override
    public String toString() {
        return "Message{" +
                "ClientMsgId='" + ClientMsgId + '\'' +
                ", ChatType=" + ChatType +
                ", ChatMainId='" + ChatMainId + '\'' +
                ", ObjectType=" + ObjectType +
                ", ObjectId='" + ObjectId + '\'' +
                ", ObjectName='" + ObjectName + '\'' +
                ", ObjectHead='" + ObjectHead + '\'' +
                ", Content='" + Content + '\'' +
                ", ContentType=" + ContentType +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", ExpandJson='" + ExpandJson + '\'' +
                ", Created='" + Created + '\'' +
                ", NotReadCount=" + NotReadCount +
                ", LocalPath='" + LocalPath + '\'' +
                ", LocalCreate='" + LocalCreate + '\'' +
                ", readFlag=" + readFlag +
                ", statusFlag=" + statusFlag +
                '}';
    }

    public Message() {
    }

    /**
     * Reads the seventeen values in exactly the order writeToParcel writes them; readFlag comes
     * back from a single byte, where any non-zero value means read.
     */
    protected Message(Parcel in) {
        this.ClientMsgId = in.readString();
        this.ChatType = in.readInt();
        this.ChatMainId = in.readString();
        this.ObjectType = in.readInt();
        this.ObjectId = in.readString();
        this.ObjectName = in.readString();
        this.ObjectHead = in.readString();
        this.Content = in.readString();
        this.ContentType = in.readInt();
        this.ContentUrl = in.readString();
        this.ExpandJson = in.readString();
        this.Created = in.readString();
        this.NotReadCount = in.readInt();
        this.LocalPath = in.readString();
        this.LocalCreate = in.readString();
        this.readFlag = in.readByte() != 0;
        this.statusFlag = in.readInt();
    }

    /**
     * Deserializes one message from JSON text with GsonUtils.
     */
    public static Message getMessage(String data) {
        return GsonUtils.jsonDeserializer(data, Message.class);
    }

    /**
     * The anonymous TypeToken subclass keeps the ArrayList<Message> element type that erasure
     * would otherwise drop, so Gson builds Message objects rather than generic maps.
     */
    public static List<Message> getMessages(String data) {
        return GsonUtils.jsonDeserializer(data, new TypeToken<ArrayList<Message>>() {
        });
    }

    public Read getRead() {
        return readFlag ? Read.IsRead : Read.UnRead;
    }

    public void setRead(Read isRead) {
        this.readFlag = isRead == Read.IsRead;
    }

    /**
     * Any stored value other than -1, 9 or 1 comes back as SUCCESS.
     */
    public Status getStatus() {
        return Status.valueOf(statusFlag);
    }

    public void setStatus(Status status) {
        this.statusFlag = status.val;
    }

    public String getLocalCreate() {
        return LocalCreate;
    }

    public void setLocalCreate(String localCreate) {
        LocalCreate = localCreate;
    }

    public String getClientMsgId() {
        return ClientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        ClientMsgId = clientMsgId;
    }

    public int getChatType() {
        return ChatType;
    }

    public void setChatType(int chatType) {
        ChatType = chatType;
    }

    public String getChatMainId() {
        return ChatMainId;
    }

    public void setChatMainId(String chatMainId) {
        ChatMainId = chatMainId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getObjectHead() {
        return ObjectHead;
    }

    public void setObjectHead(String objectHead) {
        ObjectHead = objectHead;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getContentUrl() {
        return ContentUrl;
    }

    public void setContentUrl(String contentUrl) {
        ContentUrl = contentUrl;
    }

    public String getExpandJson() {
        return ExpandJson;
    }

    public void setExpandJson(String expandJson) {
        ExpandJson = expandJson;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public String getLocalPath() {
        return LocalPath;
    }

    public void setLocalPath(String localPath) {
        LocalPath = localPath;
    }

    /**
     * Fills the message the caller passes in rather than creating one, and returns that same
     * object. Parameters are reused by type: url becomes ContentUrl, url2 the LocalPath, size the
     * voice length, and size2 and size3 the address and location. PHOTO stores a Size of two empty
     * strings as ExpandJson, TEXT leaves ExpandJson untouched, and an unlisted type only gets its
     * ContentType set.
     */
    public static Message buildMessage(Message message, int msgType, String text, String url, String size, String url2, String size2, String size3) {
        message.setContentType(msgType);

        MessageExpand expand = new MessageExpand();

        switch (msgType) {
            case PHOTO:
                message.setContentUrl(url);
                message.setLocalPath(url2);
                Size imgSize = new Size("", "");
                message.setExpandJson(GsonUtils.jsonSerializer(imgSize));
                break;
            case LOCATION:
                expand.setAddress(size2);
                expand.setLocation(size3);
                message.setExpandJson(MessageExpand.getJsonStr(expand));
                break;
            case VOICE:
                message.setContentUrl(url);
                expand.setVoicLength(size);
                message.setLocalPath(url2);
                message.setExpandJson(MessageExpand.getJsonStr(expand));
                break;
            case IMAGE_TEXT:
                message.setContentUrl(url);
                message.setContent(text);
                message.setExpandJson(MessageExpand.getJsonStr(expand));
                break;
            case TEXT:
                message.setContent(text);
                break;
        }

        return message;
    }

    /**
     * TEXT sets only Content, so ContentUrl and ExpandJson stay null on the new message.
     */
    public static Message buildMessageText(String content) {
        return buildMessage(Message.TEXT, content, "", "", "", "", "");
    }

    /**
     * Arguments go into the matching slots of the seven-argument factory. For example,
     * buildMessageVoice("5", path) leaves ContentUrl empty, puts path in LocalPath and stores 5 as
     * the voice length inside ExpandJson.
     */
    public static Message buildMessageVoice(String length, String path) {
        return buildMessage(Message.VOICE, "", "", length, path, "", "");
    }

    /**
     * The path lands in LocalPath, while ContentUrl is set to an empty string.
     */
    public static Message buildMessagePhoto(String path) {
        return buildMessage(Message.PHOTO, "", "", "", path, "", "");
    }

    /**
     * Address and location travel through the size2 and size3 slots into the expand object.
     */
    public static Message buildMessageLocal(String address, String location) {
        return buildMessage(Message.LOCATION, "", "", "", "", address, location);
    }

    /**
     * Uses the same branching as the eight-argument overload but on a fresh Message, and it has no
     * IMAGE_TEXT case, so IMAGE_TEXT here yields a message with only ContentType set.
     */
    public static Message buildMessage(int msgType, String text, String url, String size, String url2, String size2, String size3) {

        Message message = new Message();
        message.setContentType(msgType);

        MessageExpand expand = new MessageExpand();

        switch (msgType) {
            case PHOTO:
                message.setContentUrl(url);
                message.setLocalPath(url2);
                Size imgSize = new Size("", "");
                message.setExpandJson(GsonUtils.jsonSerializer(imgSize));
                break;
            case LOCATION:
                expand.setAddress(size2);
                expand.setLocation(size3);
                message.setExpandJson(MessageExpand.getJsonStr(expand));
                break;
            case VOICE:
                message.setContentUrl(url);
                expand.setVoicLength(size);
                message.setLocalPath(url2);
                message.setExpandJson(MessageExpand.getJsonStr(expand));
                break;
            case TEXT:
                message.setContent(text);
                break;
        }

        return message;
    }

    /**
     * Serializes any IMessageExpand through Gson into ExpandJson, so callers can pass
     * type-specific extras without the fixed slots of the other factories.
     */
    public static Message buildMessage(int contentType, String content, String contentUrl, IMessageExpand expand) {
        Message message = new Message();
        message.setContentType(contentType);
        message.setContent(content);
        message.setContentUrl(contentUrl);
        message.setExpandJson(GsonUtils.jsonSerializer(expand));
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ClientMsgId);
        dest.writeInt(this.ChatType);
        dest.writeString(this.ChatMainId);
        dest.writeInt(this.ObjectType);
        dest.writeString(this.ObjectId);
        dest.writeString(this.ObjectName);
        dest.writeString(this.ObjectHead);
        dest.writeString(this.Content);
        dest.writeInt(this.ContentType);
        dest.writeString(this.ContentUrl);
        dest.writeString(this.ExpandJson);
        dest.writeString(this.Created);
        dest.writeInt(this.NotReadCount);
        dest.writeString(this.LocalPath);
        dest.writeString(this.LocalCreate);
        // readFlag travels as byte 1 or 0, matched by the non-zero test in the Parcel constructor.
        dest.writeByte(readFlag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.statusFlag);
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    /**
     * Each constant carries the int kept in statusFlag; setStatus stores val, and getStatus maps
     * it back.
     */
    public enum Status {
        SUCCESS(0),
        FAIL(-1),
        INPROGRESS(9),
        CREATE(1);

        int val;

        Status(int v) {
            val = v;
        }

        /**
         * Overloads the built-in valueOf(String) with an int lookup; 0 and any unlisted value both
         * give SUCCESS.
         */
        public static Status valueOf(int v) {
            switch (v) {
                case -1:
                    return FAIL;
                case 9:
                    return INPROGRESS;
                case 1:
                    return CREATE;
                default:
                    return SUCCESS;
            }
        }
    }

    /**
     * Read view of readFlag: IsRead stands for true and UnRead for false.
     */
    public enum Read {
        IsRead, UnRead
    }
}
