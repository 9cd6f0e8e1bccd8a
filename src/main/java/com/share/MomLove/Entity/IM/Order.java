package com.share.MomLove.Entity.IM;

/**
 * 下订单输入实体
 */
public class Order {
}
