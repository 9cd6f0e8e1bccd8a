// Stand-in for the EaseMob IM SDK: an IM contact.
package com.easemob.chat;

public class EMContact {
	protected String nick;

	public String getNick() {
		return nick;
	}
}
