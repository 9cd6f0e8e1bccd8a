/*
 * Holds one patient entry for a chat behind private fields with getters and setters, and defines
 * the product-type codes 2 to 5 for the kinds of time-based service. It has no JSON factory of its
 * own, so values enter only through the setters or reflection.
 */
package com.share.MomLove.Entity;

/**
 * 患者信息
 */
public class Patient {
	private String ChatMainId;
    private String UserId;
	/**
	 * Typed as Object, like ExpireTime, so it holds whatever value is stored. toString prints it
	 * through that value's own toString.
	 */
	private Object AttentionId;
	private String NickName;
    private String HeadPic;
    private int Week;
	/**
	 * The codes TIME to SAISON below run from 2 to 5, so the default 0 of a freshly built Patient
	 * matches none of them.
	 */
	private int ProductType;
	private Object ExpireTime;
    /**
     * Prints every field without null checks. String concatenation turns a null into the word
     * null.
     */
    @Override
	public String toString() {
		return "Patient{" +
				"ChatMainId='" + ChatMainId + '\'' +
                ", UserId='" + UserId + '\'' +
				", AttentionId=" + AttentionId +
				", NickName='" + NickName + '\'' +
				", HeadPic='" + HeadPic + '\'' +
				", Week=" + Week +
				", ProductType=" + ProductType +
				", ExpireTime=" + ExpireTime +
				'}';
	}
	/**
	 * 按时计时
	 */
	public static final int TIME = 2;
	/**
	 * 按周计时
	 */
	public static final int WEEK = 3;
	/**
	 * 按月计时
	 */
	public static final int MONTH = 4;
	/**
	 * 按整个孕期计时
	 */
	public static final int SAISON = 5;

	public void setChatMainId(String ChatMainId) {
		this.ChatMainId = ChatMainId;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public void setAttentionId(Object AttentionId) {
		this.AttentionId = AttentionId;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public void setHeadPic(String HeadPic) {
		this.HeadPic = HeadPic;
	}

	public void setWeek(int Week) {
		this.Week = Week;
	}

	public void setProductType(int ProductType) {
		this.ProductType = ProductType;
	}

	public void setExpireTime(Object ExpireTime) {
		this.ExpireTime = ExpireTime;
	}

	public String getChatMainId() {
		return ChatMainId;
	}

	public String getUserId() {
		return UserId;
	}

	public Object getAttentionId() {
		return AttentionId;
	}

	public String getNickName() {
		return NickName;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public int getWeek() {
		return Week;
	}

	public int getProductType() {
		return ProductType;
	}

	public Object getExpireTime() {
		return ExpireTime;
	}
}
