/*
 * Describes a contact: Id, HeadPic, RealName and HospitalName come from JSON through Gson,
 * alongside firstLetter, inviteid, phone and an avatar Bitmap. Accessors wrap the public fields.
 * getFriend and getFriends deserialize one object or an ArrayList.
 */
package com.share.MomLove.Entity;

import android.graphics.Bitmap;
import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Friend {
    /** id */
    public String Id;
    /** 头像 */
    public String HeadPic;
    /** 昵称 */
    public String RealName;
    /** 医院名称 */
    public String HospitalName;

    /** 首字母 */
    public String firstLetter;
    /** 邀请ID */
    public String inviteid;
    /** 手机号码 */
    public String phone;
    /** 头像图片 */
    public Bitmap userPic;

    public Friend() {
    }

    @Override
    public String toString() {
        // Labels Id as id in the output and appends HospitalName last, out of field order.
        return "Friend{" +
                "id='" + Id + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", RealName='" + RealName + '\'' +
                ", firstLetter='" + firstLetter + '\'' +
                ", inviteid='" + inviteid + '\'' +
                ", phone='" + phone + '\'' +
                ", userPic=" + userPic +
                ", HospitalName=" + HospitalName +
                '}';
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public Bitmap getUserPic() {
        return userPic;
    }

    public void setUserPic(Bitmap userPic) {
        this.userPic = userPic;
    }

    public static Friend getFriend(String string) {
        return GsonUtils.jsonDeserializer(string, Friend.class);
    }

    public static ArrayList<Friend> getFriends(String string) {
        // The TypeToken subclass keeps ArrayList<Friend> as the target type at runtime, so each
        // element becomes a Friend.
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<Friend>>() {
        });
    }



    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        this.HeadPic = headPic;
    }

    /**
     * There is no separate nickname field. getNickName and setNickName read and write RealName, so
     * setting a nickname replaces the real name and the JSON value RealName in one step.
     */
    public String getNickName() {
        return RealName;
    }

    public void setNickName(String nickName) {
        this.RealName = nickName;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getInviteid() {
        return inviteid;
    }

    public void setInviteid(String inviteid) {
        this.inviteid = inviteid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


}
