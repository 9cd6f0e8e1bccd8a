package com.share.MomLove.model.eventbus;

/**
 * 回复成功
 */
public class ReplySuccessEvent {
}
