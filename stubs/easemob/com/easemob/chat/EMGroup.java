// Stand-in for the EaseMob IM SDK: an IM group (the stand-in holds none, see EMGroupManager).
package com.easemob.chat;

public class EMGroup extends EMContact {
	private String groupId;

	public String getGroupId() {
		return groupId;
	}

	public String getGroupName() {
		return nick;
	}
}
