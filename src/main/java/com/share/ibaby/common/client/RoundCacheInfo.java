/*
 * Subclass of Message that adds no members.
 */
package com.share.ibaby.common.client;

import com.share.MomLove.Entity.IM.Message;

public class RoundCacheInfo extends Message{
}
