/*
 * Holds a user profile as returned in JSON: contact, account and location fields, pregnancy
 * progress (Week, YunWeek, YunDay, DueDate) and chat settings such as ChatType and IsAccept.
 * getInfo deserializes one object with Gson. Most fields are public, while a few are private and
 * reached through accessors. Display code asks getNoteName for a label, which looks up a note name
 * stored in the application and falls back to UserName.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;
import android.text.TextUtils;

import com.share.MomLove.model.MyApplication;

/**
 * 好有信息Entity
 */

public class FansInfo {

    public int Week;
    public int Age;
    public String Phone;
    public String NickName;
    public String Area;
    public String MobileCode;
    public String Pwd;
    public String UserName;
    public String RealName;
    public int PhoneType;
    public int PregnantStatus;
    public String Log;
    public int AuthType;
    public String Sex;
    public int Integral;
    public int YunDay;
    public String DueDate;
    public boolean IsDelete;
    public String Hospital;
    public String Lat;
    public String CityCode;
    public String HeadPic;
    public String City;
    public int Source;
    public String Status;
    /**
     * Typed as Object, like HospitalName and NoteName, so Gson fills it with whatever JSON value
     * arrives rather than converting to a fixed type.
     */
    private Object ExpireTime;
    public String Id;
    public String InviteCode;
    private Object HospitalName;
    private int YunWeek;
    public int YunStatus;
    public String AddTime;
    private Object NoteName;
    private String UserId;
    /**
     * A boolean here, whereas Fans keeps IsAccept as a String, so the two types cannot share
     * parsing code for this flag.
     */
    private boolean IsAccept;
    private int ChatType;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setChatType(int chatType) {
        ChatType = chatType;
    }

    public void setNoteName(Object noteName) {
        NoteName = noteName;
    }

    public void setExpireTime(Object ExpireTime) {
        this.ExpireTime = ExpireTime;
    }

    public void setHospitalName(Object HospitalName) {
        this.HospitalName = HospitalName;
    }

    public void setYunWeek(int YunWeek) {
        this.YunWeek = YunWeek;
    }

    public String getUserId() {
        return UserId;
    }

    public String getNoteName() {
        // Fans keys this lookup by UserId, but here the key is Id. An empty or null result falls
        // back to UserName.
        String noteName = MyApplication.getInstance().getNoteName(Id);
        return TextUtils.isEmpty(noteName)?UserName:noteName;
    }

    public int getChatType() {
        return ChatType;
    }

    public int getYunWeek() {
        return YunWeek;
    }

    public Object getExpireTime() {
        return ExpireTime;
    }

    public Object getHospitalName() {
        return HospitalName;
    }

    @Override
    public String toString() {
        // Covers only the public fields. The seven private fields (ExpireTime, HospitalName,
        // YunWeek, NoteName, UserId, IsAccept, ChatType) are left out of the output.
        return "FansInfo{" +
                "Week=" + Week +
                ", Age=" + Age +
                ", Phone='" + Phone + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Area='" + Area + '\'' +
                ", MobileCode='" + MobileCode + '\'' +
                ", Pwd='" + Pwd + '\'' +
                ", UserName='" + UserName + '\'' +
                ", RealName='" + RealName + '\'' +
                ", PhoneType=" + PhoneType +
                ", PregnantStatus=" + PregnantStatus +
                ", Log='" + Log + '\'' +
                ", AuthType=" + AuthType +
                ", Sex='" + Sex + '\'' +
                ", Integral=" + Integral +
                ", YunDay=" + YunDay +
                ", DueDate='" + DueDate + '\'' +
                ", IsDelete=" + IsDelete +
                ", Hospital='" + Hospital + '\'' +
                ", Lat='" + Lat + '\'' +
                ", CityCode='" + CityCode + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", City='" + City + '\'' +
                ", Source=" + Source +
                ", Status='" + Status + '\'' +
                ", Id='" + Id + '\'' +
                ", InviteCode='" + InviteCode + '\'' +
                ", YunStatus=" + YunStatus +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    /**
     * Builds one FansInfo from a JSON object string. Field names must match the JSON keys exactly,
     * including case.
     */
    public static FansInfo getInfo(String string) {
        return GsonUtils.jsonDeserializer(string, FansInfo.class);
    }

    public boolean getIsAccept() {
        return IsAccept;
    }

    public void setIsAccept(boolean IsAccept) {
        this.IsAccept = IsAccept;
    }
}
