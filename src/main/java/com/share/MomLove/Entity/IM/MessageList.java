/*
 * Holds one chat message or conversation entry. The ORM stores it in the "MessageList" table,
 * keyed by ChatMainId, and it travels between components either as JSON through GsonUtils or as a
 * Parcelable. getJsonStr and getMessage convert a single object to and from JSON, getMessages
 * parses a JSON array, and buildMessage stamps the conversation fields onto an existing object.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order, and
 * they carry the two enums as ordinals. The int constants group codes for receiver identity, fee
 * type and message type, as their own comments label them.
 */
package com.share.MomLove.Entity.IM;

import android.os.Parcel;
import android.os.Parcelable;
import android.studio.plugins.GsonUtils;
import android.text.TextUtils;

import com.dv.Utils.DvLog;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Table("MessageList")
public class MessageList implements Parcelable {
    static public final String CHATMAINID = "ChatMainId";
    static public final String LOCALCREATE = "LocalCreate";

    public static enum Read {IsRead, UnRead}            //阅读状态

    public static final int RECEIVE = 0x124;
    public static final int SEND = 0x123;

    public static enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}     //传递状态

    //接收端身份分类
    public static final int MOM = 1;
    public static final int DOC = 2;
    //费用类型
    public static final int FREE = 1;
    public static final int GRAPHIC = 2;
    public static final int CHARGE = 3;
    public static final int FRIENDS = 4;
    //消息类型
    public static final int TEXT = 10;
    public static final int PHOTO = 11;
    public static final int LOCATION = 12;
    public static final int VOICE = 13;

    /**
     * Primary key column; AssignType.BY_MYSELF means the key value comes from the app rather than
     * the ORM, so ChatMainId has to be filled in by the caller.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column(CHATMAINID)
    private String ChatMainId;//本条消息所属主ID

    private String ClientMsgId;//客户端消息ID
    private int ChatType;//身份

    private int ObjectType;//智能接收端身份分类
    private String ObjectId;//ObjectId
    private String ObjectName;
    private String ObjectHead;
    private String Content;//消息内容
    private int ContentType;//消息格式
    private String ContentUrl;//内容链接
    private String ExpandJson;//扩展内容
    private String Created;//创建时间

    /**
     * Public and also reachable through its accessors; it is set by the long constructor but is
     * not written to a Parcel, so a copy rebuilt from a Parcel has 0 here.
     */
    public int NotReadCount;//未查看消息数
    private String LocalPath;//本地文件
    private String LocalCreate;//本地创建消息

    /**
     * Neither public constructor sets read or status, so both start as null until a setter is
     * called; null survives parcelling as -1.
     */
    public Read read;
    private Status status;//发送状态

    public MessageList() {

    }

    public int getNotReadCount() {
        return NotReadCount;
    }

    public void setNotReadCount(int notReadCount) {
        NotReadCount = notReadCount;
    }

    @Override
    public String toString() {
        return "MessageList{" +
                "ChatMainId='" + ChatMainId + '\'' +
                ", ClientMsgId='" + ClientMsgId + '\'' +
                ", ChatType=" + ChatType +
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
                ", read=" + read +
                ", Status=" + status +
                '}';
    }

    //构造函数（不完全包含）
    public MessageList(String ClientMsgID, int ChatType, String ChatMainId, int ObjectType, String ObjectID,
                       String ObjectName, String ObjectHead, String Content, int ContentType,
                       String ContentUrl, String ExpandJson, String Created, int NotReadCount,
                       String LocalPath, String LocalCreate) {
        // Copies the fifteen arguments straight into fields; read and status are not parameters
        // and stay null.
        super();
        this.ClientMsgId = ClientMsgID;
        this.ChatType = ChatType;
        this.ChatMainId = ChatMainId;
        this.ObjectType = ObjectType;
        this.ObjectId = ObjectID;
        this.ObjectName = ObjectName;
        this.ObjectHead = ObjectHead;
        this.Content = Content;
        this.ContentType = ContentType;
        this.ContentUrl = ContentUrl;
        this.ExpandJson = ExpandJson;
        this.Created = Created;
        this.NotReadCount = NotReadCount;
        this.LocalPath = LocalPath;
        this.LocalCreate = LocalCreate;

    }

    /**
     * 对象转成json字符串
     *
     * @param message
     * @return
     */
    public static String getJsonStr(MessageList message) {
        // Serializes the whole object, enums included, through GsonUtils; getMessage is the
        // reverse direction.
        return GsonUtils.jsonSerializer(message);
    }

    /**
     * json格式转为对象
     *
     * @param messageJson
     * @return
     */
    public static MessageList getMessage(String messageJson) {
        // The result stays null for null or empty input, so callers must check for null before
        // use.
        MessageList m = null;
        if (!TextUtils.isEmpty(messageJson)) {
            try {
                m = GsonUtils.jsonDeserializer(messageJson, MessageList.class);
                // If the deserializer yields null, this toString call throws, and the catch below
                // turns that into a null return as well.
                DvLog.i("m", m.toString());
            } catch (Exception e) {
                // Any exception is logged and not rethrown; the method reports failure only by
                // returning null.
                DvLog.e("MessageJson", e.toString());
                m = null;
            }
        }

        return m;
    }

    /**
     * json格式转为对象数组
     *
     * @param messageJsonArr
     * @return
     */
    public ArrayList<MessageList> getMessages(String messageJsonArr) {

        // Unlike getMessage there is no empty-input check here; the anonymous TypeToken subclass
        // captures the generic ArrayList<MessageList> type for the deserializer.
        return GsonUtils.jsonDeserializer(messageJsonArr, new TypeToken<ArrayList<MessageList>>() {
        });
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Read getRead() {
        return read;
    }

    public void setRead(Read read) {
        this.read = read;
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

    public static MessageList buildMessage(MessageList msgObj, String ObjectHead, String ObjectId, String ObjectName, String ChatMainId, int ChatType) {
        // Mutates the given object and returns that same instance, so no copy is made and msgObj
        // must not be null; only these five conversation fields change.
        msgObj.setChatMainId(ChatMainId);
        msgObj.setObjectHead(ObjectHead);
        msgObj.setObjectId(ObjectId);
        msgObj.setObjectName(ObjectName);
        msgObj.setChatType(ChatType);
        return msgObj;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of MessageList(Parcel); adding, removing or moving a
        // field requires the same change there, or every later field is read from the wrong slot.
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
        dest.writeString(this.LocalPath);
        dest.writeString(this.LocalCreate);
        // A null enum is written as -1, otherwise as its ordinal, e.g. Status.FAIL as 1 and
        // Read.UnRead as 1.
        dest.writeInt(this.read == null ? -1 : this.read.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    protected MessageList(Parcel in) {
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
        this.LocalPath = in.readString();
        this.LocalCreate = in.readString();
        // -1 maps back to null; any other value indexes values(), which relies on the enum
        // declaration order being the one used when writing.
        int tmpRead = in.readInt();
        this.read = tmpRead == -1 ? null : Read.values()[tmpRead];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    /**
     * Required by the Parcelable contract; createFromParcel hands the parcel to the protected
     * constructor, and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<MessageList> CREATOR = new Parcelable.Creator<MessageList>() {
        @Override
        public MessageList createFromParcel(Parcel source) {
            return new MessageList(source);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };
}
