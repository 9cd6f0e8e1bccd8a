/*
 * Carries one free-consultation message along with its sender's id, avatar and nickname, plus an
 * int State. getNewsFreeDiagnosis turns a JSON array into a list of these through GsonUtils.
 * Instances come from that parser or from the all-fields constructor.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 免费问诊
 */
public class NewsFreeDiagnosis {
    public String Id;
    public String Content;
    public String Created;
    public String UserId;
    public String HeadPic;
    public String NickName;
    /**
     * Kept as an int, so the no-argument constructor leaves it at 0.
     */
    public int State;
    public NewsFreeDiagnosis() {
    }

    public NewsFreeDiagnosis(String id, String content, String created, String userId, String headPic, String nickName, int state) {
        Id = id;
        Content = content;
        Created = created;
        UserId = userId;
        HeadPic = headPic;
        NickName = nickName;
        State = state;
    }

    @Override
    public String toString() {
        return "NewsFreeDiagnosis{" +
                "Id='" + Id + '\'' +
                ", Content='" + Content + '\'' +
                ", Created='" + Created + '\'' +
                ", UserId='" + UserId + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", NickName='" + NickName + '\'' +
                ", State=" + State +
                '}';
    }

    /**
     * Expects a JSON array. The anonymous TypeToken subclass keeps the element type
     * NewsFreeDiagnosis at runtime, which a plain ArrayList.class could not carry.
     */
    public static ArrayList<NewsFreeDiagnosis>getNewsFreeDiagnosis(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<NewsFreeDiagnosis>>(){});
    }
}
