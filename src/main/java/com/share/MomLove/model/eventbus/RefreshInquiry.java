package com.share.MomLove.model.eventbus;

/**
 * 请求列表刷新
 */
public class RefreshInquiry {
}
