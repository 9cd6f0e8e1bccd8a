/*
 * Holds one user search result: contact and name fields, hospital, department and job title with
 * their ids, and flags for authentication, friendship and sex. It parses a JSON array of results
 * or a single object through GsonUtils, and can also be built from all sixteen values.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 搜索朋友
 */
public class SearchFriend {
    public String Phone;
    public boolean IsAuth;
    public String DepartmentsName;
    public String NickName;
    public String HospitalId;
    public String DepartmentsId;
    public String HeadPic;
    public String RealName;
    public String JobTitleName;
    public String HospitalName;
    public String JobTitleId;
    public String Info;
    public String Id;
    public String Addtime;
    public boolean IsFriend;
    /**
     * A boolean, so it has only two states. This class does not say which value stands for which.
     */
    public boolean Sex;

    public SearchFriend() {
    }

    /**
     * Parameters follow the field declaration order. Many neighbouring parameters are Strings, so
     * swapped arguments compile without error.
     */
    public SearchFriend(String phone, boolean isAuth, String departmentsName, String nickName, String hospitalId, String departmentsId, String headPic, String realName, String jobTitleName, String hospitalName, String jobTitleId, String info, String id, String addtime, boolean isFriend, boolean sex) {
        Phone = phone;
        IsAuth = isAuth;
        DepartmentsName = departmentsName;
        NickName = nickName;
        HospitalId = hospitalId;
        DepartmentsId = departmentsId;
        HeadPic = headPic;
        RealName = realName;
        JobTitleName = jobTitleName;
        HospitalName = hospitalName;
        JobTitleId = jobTitleId;
        Info = info;
        Id = id;
        Addtime = addtime;
        IsFriend = isFriend;
        Sex = sex;
    }

    /**
     * Wraps even the three booleans in quotes, so an IsFriend of true prints as IsFriend='true'.
     */
    @Override
    public String toString() {
        return "SearchFriend{" +
                "Phone='" + Phone + '\'' +
                ", IsAuth='" + IsAuth + '\'' +
                ", DepartmentsName='" + DepartmentsName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", DepartmentsId='" + DepartmentsId + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", RealName='" + RealName + '\'' +
                ", JobTitleName='" + JobTitleName + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", JobTitleId='" + JobTitleId + '\'' +
                ", Info='" + Info + '\'' +
                ", Id='" + Id + '\'' +
                ", Addtime='" + Addtime + '\'' +
                ", IsFriend='" + IsFriend + '\'' +
                ", Sex='" + Sex + '\'' +
                '}';
    }

    /**
     * For a JSON array of results. searchFriend below handles a single object.
     */
    public static ArrayList<SearchFriend>getFriends(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<SearchFriend>>(){});
    }

    /**
     * Differs from the class name only in case, and parses one JSON object.
     */
    public static SearchFriend searchFriend(String json){
        return GsonUtils.jsonDeserializer(json,SearchFriend.class);
    }
}
