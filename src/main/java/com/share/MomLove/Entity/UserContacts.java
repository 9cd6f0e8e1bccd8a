/*
 * Holds a contact's name, phone number and head picture bitmap in public fields. toString prints
 * all three, the bitmap through its own toString.
 */
package com.share.MomLove.Entity;

import android.graphics.Bitmap;

public class UserContacts {
	public String name; 
    public String phone; 
    public Bitmap headPic;
	public UserContacts(String name, String phone, Bitmap headPic) {
		super();
		this.name = name;
		this.phone = phone;
		this.headPic = headPic;
	}
	public UserContacts(){};
	@Override
	public String toString() {
		return "UserContacts{name='" + name + "', phone='" + phone + "', headPic="
				+ headPic + "}";
	}
	
	
 
}
