/*
 * Pairs one MoodInfo with its list of FeedInfo replies. getReplyInfo parses a JSON array of such
 * pairs through GsonUtils, and toString nests both parts' own toString output.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 回复信息
 */
public class Reply {
    public ArrayList<FeedInfo>feedInfos;
    public MoodInfo moodInfo;

    @Override
    public String toString() {
        return "Reply{" +
                "feedInfos=" + feedInfos +
                ", moodInfo=" + moodInfo +
                '}';
    }

    public static ArrayList<Reply>getReplyInfo(String json){
        return GsonUtils.jsonDeserializer(json,new TypeToken<ArrayList<Reply>>(){});
    }
}
