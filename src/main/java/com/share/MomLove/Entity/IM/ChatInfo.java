/*
 * Holds three boolean relationship flags and a chat main id for one chat, with a helper that
 * combines the flags into a single answer.
 */
package com.share.MomLove.Entity.IM;

public class ChatInfo {
    public boolean IsPatient;
    public boolean HasImageDiagnosis;
    public String ChatMainId;
    public boolean IsFriend;

    public ChatInfo() {}

    public ChatInfo(boolean isPatient, boolean hasImageDiagnosis, String chatMainId, boolean isFriend) {
        IsPatient = isPatient;
        HasImageDiagnosis = hasImageDiagnosis;
        ChatMainId = chatMainId;
        IsFriend = isFriend;
    }

    /**
     * True when any one of IsPatient, IsFriend or HasImageDiagnosis is set; ChatMainId itself is
     * not read, so a null id can still give true.
     */
    public boolean isChatMainId(){
        return IsPatient || IsFriend || HasImageDiagnosis;
    }

    @Override
    public String toString() {
        return "ChatStatus{" +
                "IsPatient=" + IsPatient +
                ", HasImageDiagnosis=" + HasImageDiagnosis +
                ", ChatMainId='" + ChatMainId + '\'' +
                ", IsFriend=" + IsFriend +
                '}';
    }
}
