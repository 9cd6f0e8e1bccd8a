// Stand-in for the EaseMob IM SDK: the roster; with no IM server it is empty.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public List<String> getContactUserNames() {
		return new ArrayList<String>();
	}
}
