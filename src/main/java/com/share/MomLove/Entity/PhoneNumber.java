/*
 * Stores one phone-contact entry, with nickname, number, first letter and invite id, in the ORM
 * table phone_number.
 */
package com.share.MomLove.Entity;

import com.dv.orm.db.annotation.Table;

/**
 * 手机通讯录
 */
@Table("phone_number")
public class PhoneNumber {
	public String id;
	public String nickName;
	public String phone;
	public String firstLetter;
	public String inviteid;
}
