/*
 * Message extension that carries a feed item inside a chat message, copying its id, object id,
 * title, content and first image from a NewFeed. SerializedName gives the JSON keys in lower case,
 * and ContentUrl is marked not to be serialized.
 */
package com.share.ibaby.common.client.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 扩展内容(新鲜事)
 */
public class NewFeedMessageExpand implements IMessageExpand, Serializable
{
    /**
     * ID
     */
    @SerializedName("id")
    public String Id;
    // 对象id
    @SerializedName("objectId")
    public String ObjectId;
    public NewFeedMessageExpand(NewFeed newFeed){
        Id = newFeed.Id;
        ObjectId = newFeed.ObjectId;
        Title = newFeed.Title;
        Content = newFeed.Content;
        // Null when the feed has no attachment list.
        ContentUrl = newFeed.getAttachmentFirst();
    }
    // 标题
    @SerializedName("title")
    public String Title;
    // 内容
    @SerializedName("content")
    public String Content;
    // 内容图片
    @Expose(serialize = false)
    public String ContentUrl;
}
