/*
 * Holds one item from the user's collection list: publisher, title, content, picture path, publish
 * and add times, and ids for the news item and feed it links to. Gson converts it both ways:
 * getList and getSlist parse an array or one object, and getString serializes an item back to
 * JSON.
 */
package com.share.MomLove.Entity;

import android.studio.plugins.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Entity:我的模块的内容
 */
public class MeCollectList {

    @Override
    public String toString() {
        return "MeCollectList{" +
                "Publisher='" + Publisher + '\'' +
                ", CommentNum='" + CommentNum + '\'' +
                ", Id='" + Id + '\'' +
                ", NewPic='" + NewPic + '\'' +
                ", Content='" + Content + '\'' +
                ", PublishDate='" + PublishDate + '\'' +
                ", Title='" + Title + '\'' +
                ", NewId='" + NewId + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", FeedId='" + FeedId + '\'' +
                ", PublisherId='" + PublisherId + '\'' +
                '}';
    }

    /**
     * 发布者
     */
    public String Publisher;
    /**
     * 评论数
     */
    public String CommentNum;
    public String Id;
    /**
     * 新闻图片路径
     */
    public String NewPic;
    public String Content;
    /**
     * 发布时间
     */
    public String PublishDate;
    /**
     * 标题
     */
    public String Title;

    public String NewId;

    public String AddTime;
    public String FeedId;
    /**
     * PublisherId sits beside the Publisher display string, so the publisher can be looked up by
     * id without parsing the name.
     */
    public String PublisherId;

    public static ArrayList<MeCollectList> getList(String string) {
        return GsonUtils.jsonDeserializer(string, new TypeToken<ArrayList<MeCollectList>>() {
        });
    }
    /**
     * Serializes one item to a JSON string through Gson, the reverse direction of getSlist.
     */
    public static String getString(MeCollectList meCollectList) {
        return GsonUtils.jsonSerializer( meCollectList);
    }

    public static MeCollectList getSlist(String string) {
        return GsonUtils.jsonDeserializer(string, MeCollectList.class);
    }
}
