/*
 * Holds one feed post from JSON: publisher details, title and content, attachment data, counters,
 * and the current user's like and collect flags. getFeed and getFeeds deserialize one post or a
 * list with Gson. toString prints every field for logging.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Feed {

    public int CommentNum;
    /**
     * SuportNum and CollectNum are strings while CommentNum is an int, so code doing arithmetic on
     * the first two must parse them first.
     */
    public String SuportNum;
    public String CollectNum;
    public String Id;
    public int ObjectType;
    public int IssueRange;
    public String ObjectId;
    public String PublisherId;
    public String PublisherHead;
    public String PublisherName;
    public String DepartmentName;
    public String JobTitle;
    public String Title;
    public String Content;
    public int AttachmentType;
    /**
     * AttachmentList is one string rather than a list, so any splitting of attachments happens
     * outside this class.
     */
    public String AttachmentList;
    public String AddTime;
    public boolean IsSuport;
    public boolean IsCollect;

    @Override
    public String toString() {
        return "Feed{" +
                "CommentNum=" + CommentNum +
                ", SuportNum='" + SuportNum + '\'' +
                ", CollectNum='" + CollectNum + '\'' +
                ", Id='" + Id + '\'' +
                ", ObjectType=" + ObjectType +
                ", IssueRange=" + IssueRange +
                ", ObjectId='" + ObjectId + '\'' +
                ", PublisherId='" + PublisherId + '\'' +
                ", PublisherHead='" + PublisherHead + '\'' +
                ", PublisherName='" + PublisherName + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", AttachmentType=" + AttachmentType +
                ", AttachmentList='" + AttachmentList + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", IsSuport=" + IsSuport +
                ", IsCollect=" + IsCollect +
                '}';
    }

    public static List<Feed> getFeeds(String string) {
        // The TypeToken subclass carries List<Feed> to Gson at runtime, so each array element
        // becomes a Feed.
        return GsonUtils.jsonDeserializer(string, new TypeToken<List<Feed>>() {
        });
    }

    public static Feed getFeed(String string) {
        return GsonUtils.jsonDeserializer(string, Feed.class);
    }
}
