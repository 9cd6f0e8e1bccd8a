/*
 * Holds one row of chat history: who the chat is with, its type, and the latest message with its
 * time. The constants form two code sets: user kinds (MOM, DOC) and chat kinds (FREE, GRAPHIC,
 * CHARGE, FRIENDS). getUserType maps a chat kind to a user kind.
 */
package com.share.MomLove.Entity;

public class HistoryMessage {
    public String ChatUserName;
    public int ChatType;
    /**
     * 最后交谈时间
     */
    public String LatestContentTime;
    public String ChatUserPhoto;
    public String ChatUserId;
    public String ChatMainId;
    /**
     * 最后信息的内容
     */
    public String LatestContent;
    /**
     * MOM and FREE share the value 1, and DOC and GRAPHIC share 2, so a bare int cannot show which
     * set it came from.
     */
    public static final int MOM = 1;
    public static final int DOC = 2;
    public static final int FREE = 1;
    public static final int GRAPHIC = 2;
    public static final int CHARGE = 3;
    /**
     * 好友列表
     */
    public static final int FRIENDS = 4;

    public HistoryMessage() {
    }

    public HistoryMessage(String chatUserName, int chatType, String latestContentTime, String chatUserPhoto, String chatUserId, String chatMainId, String latestContent) {
        ChatUserName = chatUserName;
        ChatType = chatType;
        LatestContentTime = latestContentTime;
        ChatUserPhoto = chatUserPhoto;
        ChatUserId = chatUserId;
        ChatMainId = chatMainId;
        LatestContent = latestContent;
    }

    public static int getUserType(int chatType) {
        // Only the friends chat type maps to DOC: 4 gives 2, while 1, 2, 3 or any other value
        // gives 1 (MOM).
        return chatType == FRIENDS ? DOC : MOM;
    }
}
