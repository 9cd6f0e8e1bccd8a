/*
 * Extension payload for image messages, holding the image size as text.
 */
package com.share.ibaby.common.client.chat;

/**
 * 扩展内容 图片的大小
 */
public class ImageMessageExpand implements IMessageExpand
{
    public String size;
}
