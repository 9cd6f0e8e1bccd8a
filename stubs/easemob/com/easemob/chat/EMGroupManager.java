// Stand-in for the EaseMob IM SDK: groups; with no IM server there are no groups to load.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() {
	}

	public List<EMGroup> getAllGroups() {
		return new ArrayList<EMGroup>();
	}

	public EMGroup getGroup(String groupId) {
		return null;
	}
}
