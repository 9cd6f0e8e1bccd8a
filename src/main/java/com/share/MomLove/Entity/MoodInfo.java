/*
 * Holds one mood post as public string fields, built from a single JSON object through GsonUtils,
 * with a toString that lists every field.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

/**
 * 心情实体
 */
public class MoodInfo {
    public String PicList;
    public String MoodId;
    public String Content;
    public String RealName;
    public String Title;
    public String FeedId;
    public String DoctorId;

    public MoodInfo() {
    }

    /**
     * Expects one JSON object, not an array. What comes back for empty or malformed input is up to
     * GsonUtils.
     */
    public static MoodInfo getMoodInfo(String strJson) {
        return GsonUtils.jsonDeserializer(strJson, MoodInfo.class);
    }

    @Override
    public String toString() {
        return "MoodInfo{" +
                "PicList='" + PicList + '\'' +
                ", MoodId='" + MoodId + '\'' +
                ", Content='" + Content + '\'' +
                ", RealName='" + RealName + '\'' +
                ", Title='" + Title + '\'' +
                ", FeedId='" + FeedId + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                '}';
    }
}
