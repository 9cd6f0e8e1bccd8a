package com.share.ibaby.common.client.chat;

/**
 * 曾经有过咨询信息
 */
public class ExistChatInfo
{
}
