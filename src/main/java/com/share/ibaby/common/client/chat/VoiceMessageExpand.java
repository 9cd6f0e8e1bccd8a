package com.share.ibaby.common.client.chat;

/**
 * 扩展内容 语音时间
 */
public class VoiceMessageExpand implements IMessageExpand
{
    /**
     * 语音长度
     */
    public int voicLength;
}
