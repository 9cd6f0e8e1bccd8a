/*
 * Holds a chat partner's relationship flags, identity fields and diagnosis state, with an optional
 * nested DiagnosisInfo that describes the current diagnosis. DiagnosisState takes one of the DS_
 * constants. The DiagnosisInfo field stays null until the setter or a direct write fills it,
 * because neither constructor assigns it.
 */
package com.share.MomLove.Entity.IM;

public class ChatStatus {
    public int DiagnosisState;
    public boolean IsPatient;
    public boolean IsFriend;
    public String ObjectType;
    public String ObjectId;
    public String ObjectName;
    public String ObjectHead;
    public ChatStatus(int diagnosisState, boolean isPatient, boolean isFriend, String objectType, String objectId, String objectName, String objectHead) {
        DiagnosisState = diagnosisState;
        IsPatient = isPatient;
        IsFriend = isFriend;
        ObjectType = objectType;
        ObjectId = objectId;
        ObjectName = objectName;
        ObjectHead = objectHead;
    }

    @Override
    public String toString() {
        return "ChatStatus{" +
                "DiagnosisState=" + DiagnosisState +
                ", IsPatient=" + IsPatient +
                ", IsFriend=" + IsFriend +
                ", ObjectType='" + ObjectType + '\'' +
                ", ObjectId='" + ObjectId + '\'' +
                ", ObjectName='" + ObjectName + '\'' +
                ", ObjectHead='" + ObjectHead + '\'' +
                '}';
    }

    public ChatStatus() {}

    /**
     * The left side here is the field, not the nested class of the same name, because in this
     * position Java resolves a simple name to a variable before a type.
     */
    public void setDiagnosisInfo(DiagnosisInfo diagnosisInfo) {
        DiagnosisInfo = diagnosisInfo;
    }

    public DiagnosisInfo getDiagnosisInfo() {
        return DiagnosisInfo;
    }


    /**
     * DS_DELETE is the only negative state; the others run from 0 to 4 in the order declared
     * below.
     */
    public static final int DS_DELETE = -1;
    public static final int DS_AUDIT = 0;//待审核
    public static final int DS_SUBMIT = 1;//已提交
    public static final int DS_RECEIVED = 2;
    public static final int DS_COMPLETE = 3;//结束
    public static final int DS_ESTIMATED = 4;//已经评价

    public DiagnosisInfo DiagnosisInfo;
    public static class DiagnosisInfo {

        public static final int PC_ONCE = 2;
        public static final int PC_WEEK = 3;
        public static final int PC_MONTH = 4;
        public static final int PC_QUARTER = 5;

        public String DoctorId;
        public String Content;
        public String Attachment;
        public int ProductClass;
        public String Created;
        public String AnswerTime;

        /**
         * Only product class PC_ONCE (2) gives true; the week, month and quarter classes and any
         * other value give false.
         */
        public boolean isCloseDiagnosis() {
            return  ProductClass == PC_ONCE;
        }
    }
}
