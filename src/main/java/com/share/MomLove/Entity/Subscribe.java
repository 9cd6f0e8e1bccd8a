/*
 * Describes one subscribable company account: id, company name and id, avatar, info, an attention
 * value kept as a string, a push setting kept as an int, and a local IsSubscribe flag. Objects
 * come from a JSON object or array through GsonUtils, or from the seven-argument constructor.
 * Getters and setters wrap the private fields, while firstLetter, CompId and IsSubscribe are also
 * public.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 订阅信息
 */
public class Subscribe {
    private String Id;
    /**
     * Set by neither constructor, so it stays null until setFirstLetter or a direct assignment.
     */
    public String firstLetter;
    private String headPic;
    private String CompName;
    public String CompId;
    /**
     * A String rather than a boolean, so it holds whatever text arrives or is set.
     */
    private String IsAttention;

    /**
     * Starts as false in every construction path. It is not among the constructor parameters or in
     * the toString output.
     */
    public boolean IsSubscribe = false;

    private int IsPush;

    private String CompInfo;

    public Subscribe() {
    }

    /**
     * Leaves firstLetter null and IsSubscribe false.
     */
    public Subscribe(String id, String headPic, String compName, String compId, String isAttention, int isPush, String compInfo) {
        Id = id;
        this.headPic = headPic;
        CompName = compName;
        CompId = compId;
        IsAttention = isAttention;
        IsPush = isPush;
        CompInfo = compInfo;
    }

    public String getCompInfo() {
        return CompInfo;
    }

    public void setCompInfo(String compInfo) {
        CompInfo = compInfo;
    }

    /**
     * Labels Id as id and headPic as HeadPic in the output, and leaves out firstLetter and
     * IsSubscribe.
     */
    @Override
    public String toString() {
        return "Subscribe{" +
                "id='" + Id + '\'' +
                ", HeadPic='" + headPic + '\'' +
                ", CompName='" + CompName + '\'' +
                ", CompId='" + CompId + '\'' +
                ", IsAttention='" + IsAttention + '\'' +
                ", IsPush=" + IsPush +
                ", CompInfo='" + CompInfo + '\'' +
                '}';
    }

    /**
     * An int, so the no-argument constructor leaves it at 0.
     */
    public int getIsPush() {
        return IsPush;
    }

    public void setIsPush(int isPush) {
        IsPush = isPush;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(String IsAttention) {
        this.IsAttention = IsAttention;
    }

    public String getCompId() {
        return CompId;
    }

    public void setCompId(String CompId) {
        this.CompId = CompId;
    }

    public String getId() {
        return Id;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getCompName() {
        return CompName;
    }

    public void setCompName(String CompName) {
        this.CompName = CompName;
    }

    /**
     * Takes one JSON object. getList below takes a JSON array.
     */
    public static Subscribe getSubscribe(String json) {
        return GsonUtils.jsonDeserializer(json, Subscribe.class);
    }

    public static ArrayList<Subscribe> getList(String json) {
        return GsonUtils.jsonDeserializer(json, new TypeToken<ArrayList<Subscribe>>() {
        });
    }
}
