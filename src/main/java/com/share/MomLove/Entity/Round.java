/*
 * Carries one polling-cache entry: a user id, an int type code and a string value. The constants
 * CHAT, SYATEM, EVALUATION, ORDER_ORDER and ORDER_CLOSE give the codes 101 to 105.
 */
package com.share.MomLove.Entity;

/**
 * 轮询数据
 */
public class Round {
	public String UserId;
	/**
	 * The no-argument constructor leaves it at 0, which matches none of the codes 101 to 105.
	 */
	public int CacheType;
	public String CacheValue;

	public Round() {
	}

	public Round(String userId, int cacheType, String cacheValue) {
		UserId = userId;
		CacheType = cacheType;
		CacheValue = cacheValue;
	}

	@Override
	public String toString() {
		return "Round{" +
				"UserId='" + UserId + '\'' +
				", CacheType='" + CacheType + '\'' +
				", CacheValue='" + CacheValue + '\'' +
				'}';
	}

	public static final int CHAT = 101;
	public static final int SYATEM = 102;
	public static final int EVALUATION = 103;
	public static final int ORDER_ORDER = 104;
	public static final int ORDER_CLOSE = 105;
}
