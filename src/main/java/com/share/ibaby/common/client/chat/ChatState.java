/*
 * Plain data holder for one chat's state: the other party's type, name, head, id and friend and
 * patient flags, plus a consultation state whose details sit in DiagnosisInfoEntity.
 */
package com.share.ibaby.common.client.chat;

public class ChatState
{
    public int ObjectType;
    public String ObjectName;
    public String ObjectHead;
    // 咨询信息
    public int DiagnosisState;
    public DiagnosisInfoEntity DiagnosisInfo;
    public String ObjectId;
    public boolean IsFriend;
    public boolean IsPatient;

    public static class DiagnosisInfoEntity
    {
        public String Created;
        public String AnswerTime;
        public String DoctorId;
        public String Content;
        public String Attachment;
    }
}
