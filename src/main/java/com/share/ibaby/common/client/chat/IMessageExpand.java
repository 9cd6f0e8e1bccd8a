package com.share.ibaby.common.client.chat;

/**
 * IM消息扩展
 */
public interface IMessageExpand
{
}
