/*
 * Holds one comment on a mood post: the commenter, the text, and for replies the parent comment
 * and the user being answered. getFeeds turns a JSON array into an ArrayList through Gson, and
 * toString prints all fields for logging.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FeedInfo {

    public String Id;
    public String MoodId;
    public String UserId;
    public String UserName;
    public String UserHead;
    public int UserType;
    public String AddTime;
    public String CommentInfo;
    /**
     * ParentId, ToParentComentUserId and ParentComentUserName together identify the comment and
     * the user that this comment answers.
     */
    public String ParentId;
    public String ToParentComentUserId;
    public String ParentComentUserName;

    public static ArrayList<FeedInfo> getFeeds(String string) {
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<FeedInfo>>() {
        });
    }


    @Override
    public String toString() {
        return "FeedInfo{" +
                "Id='" + Id + '\'' +
                ", MoodId='" + MoodId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserHead='" + UserHead + '\'' +
                ", UserType='" + UserType + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", CommentInfo='" + CommentInfo + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", ToParentComentUserId='" + ToParentComentUserId + '\'' +
                ", ParentComentUserName='" + ParentComentUserName + '\'' +
                '}';
    }
}
