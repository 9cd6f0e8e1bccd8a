/*
 * Holds the state of one paid conversation: who the user is, how far along the pregnancy is, which
 * product was bought and when it expires, and whether the chat was accepted. Every field is public
 * and also has a getter and setter, so either path reads and writes the same storage. The
 * product-type codes TIME to SAISON repeat the values 2 to 5 that Patient defines.
 */
package com.share.MomLove.Entity;

/**
 * 付费会话闭包实体对象
 */
public class PayUser {
	/**
	 * Public, yet also wrapped by the accessors below. Direct assignment and the setter change the
	 * same value.
	 */
	public String ChatMainId;
	public String UserId;
	public int ChatType;
	public String NickName;
	public String NoteName;
	public String HeadPic;
	public int YunWeek;
	/**
	 * No range is enforced here, so any int is stored as given, for this field and for YunWeek and
	 * Age.
	 */
	public int YunDay;
	public int Age;
	/**
	 * City and HospitalName are Object rather than String, so they keep whatever value was
	 * assigned. toString prints them without quotes.
	 */
	public Object City;
	/**
	 * The codes TIME to SAISON below run from 2 to 5, so the default 0 left by the no-argument
	 * constructor matches none of them.
	 */
	public int ProductType;
	/**
	 * ExpireTime and DueDate are plain strings, and no date parsing happens in this class.
	 */
	public String ExpireTime;
	public String DueDate;
	public Object HospitalName;
	/**
	 * False after the no-argument constructor.
	 */
	public boolean IsAccept;
	public int BuyState;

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

	/**
	 * Assigns all sixteen values in declaration order with no checks. City and HospitalName keep
	 * the caller's object references.
	 */
	public PayUser(String chatMainId, String userId, int chatType, String nickName, String noteName, String headPic, int yunWeek, int yunDay, int age, Object city, int productType, String expireTime, String dueDate, Object hospitalName, boolean isAccept, int buyState) {
		ChatMainId = chatMainId;
		UserId = userId;
		ChatType = chatType;
		NickName = nickName;
		NoteName = noteName;
		HeadPic = headPic;
		YunWeek = yunWeek;
		YunDay = yunDay;
		Age = age;
		City = city;
		ProductType = productType;
		ExpireTime = expireTime;
		DueDate = dueDate;
		HospitalName = hospitalName;
		IsAccept = isAccept;
		BuyState = buyState;
	}

	/**
	 * Quotes the string fields and leaves numbers, booleans and the two Object fields unquoted.
	 */
	@Override
	public String toString() {
		return "PayUser{" +
				"ChatMainId='" + ChatMainId + '\'' +
				", UserId='" + UserId + '\'' +
				", ChatType=" + ChatType +
				", NickName='" + NickName + '\'' +
				", NoteName='" + NoteName + '\'' +
				", HeadPic='" + HeadPic + '\'' +
				", YunWeek=" + YunWeek +
				", YunDay=" + YunDay +
				", Age=" + Age +
				", City=" + City +
				", ProductType=" + ProductType +
				", ExpireTime='" + ExpireTime + '\'' +
				", DueDate='" + DueDate + '\'' +
				", HospitalName=" + HospitalName +
				", IsAccept=" + IsAccept +
				", BuyState=" + BuyState +
				'}';
	}

	/**
	 * Leaves every field at its default: null for references, 0 for ints and false for IsAccept.
	 */
	public PayUser() {
	}

	public String getChatMainId() {
		return ChatMainId;
	}

	public void setChatMainId(String ChatMainId) {
		this.ChatMainId = ChatMainId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public int getChatType() {
		return ChatType;
	}

	public void setChatType(int ChatType) {
		this.ChatType = ChatType;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String NickName) {
		this.NickName = NickName;
	}

	public String getNoteName() {
		return NoteName;
	}

	public void setNoteName(String NoteName) {
		this.NoteName = NoteName;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public void setHeadPic(String HeadPic) {
		this.HeadPic = HeadPic;
	}

	public int getYunWeek() {
		return YunWeek;
	}

	public void setYunWeek(int YunWeek) {
		this.YunWeek = YunWeek;
	}

	public int getYunDay() {
		return YunDay;
	}

	public void setYunDay(int YunDay) {
		this.YunDay = YunDay;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int Age) {
		this.Age = Age;
	}

	public Object getCity() {
		return City;
	}

	public void setCity(Object City) {
		this.City = City;
	}

	public int getProductType() {
		return ProductType;
	}

	public void setProductType(int ProductType) {
		this.ProductType = ProductType;
	}

	public String getExpireTime() {
		return ExpireTime;
	}

	public void setExpireTime(String ExpireTime) {
		this.ExpireTime = ExpireTime;
	}

	public String getDueDate() {
		return DueDate;
	}

	public void setDueDate(String DueDate) {
		this.DueDate = DueDate;
	}

	public Object getHospitalName() {
		return HospitalName;
	}

	public void setHospitalName(Object HospitalName) {
		this.HospitalName = HospitalName;
	}

	/**
	 * Named after the property rather than the field, and paired with setIsAccept below.
	 */
	public boolean isAccept() {
		return IsAccept;
	}

	public void setIsAccept(boolean isAccept) {
		IsAccept = isAccept;
	}

	public int getBuyState() {
		return BuyState;
	}

	public void setBuyState(int BuyState) {
		this.BuyState = BuyState;
	}
}
